/*
 * Maps each request parameter constant to the query or form key the server expects, read through
 * getParam.
 */
package com.netease.game.common.model;

public enum HttpParams {
    USER_TOKEN ("userToken"),
    USER_ID ("userId"),
    MAX_ID ("maxId"),
    LAST_ID ("lastId"),
    SINCE_ID ("sinceId"),
    BOARD_ID ("boardId"),
    SORT ("sort"),
    COUNT ("count"),
    /**
     * The key text differs from the constant name here, as it also does for ORDER_URL,
     * ORDER_SHARE_TEXT and FOLLOW_TYPE.
     */
    CPUSER_ID ("caipiaoUserId"),
    NICK_NAME ("nickName"),
    AVATAR_URL ("avatarUrl"),
    POST_ID ("postId"),
    LIKE ("like"),
    COMMENT_ID ("commentId"),
    TEXT ("text"),
    VUSER_ID ("vUserId"),
    REQUEST_ID ("requestId"),
    ORDER_URL ("postSharePageUrl"),
    ORDER_SHARE_TEXT ("postSharePageText"),
    FOLLOW_ACTION ("followAction"),
    FOLLOWED_USER_ID ("followedUserId"),
    LAST_MESSAGE_ID ("lastMessageId"),
    LAST_FOLLOW_ID ("lastFollowId"),
    FOLLOW_TYPE ("type"),
    GAMEEN("gameEn"),
    GENDER("gender"),
    /**
     * Same key as NICK_NAME, so either constant produces the nickName parameter.
     */
    NICKNAME("nickName"),
    ACCOUNT_ID("accountId"),
    SUB_MOBILETYPE("subMobileType"),
    ORDER_ID("orderId"),
    PRODUCT_ID("productId"),
    BANKCODE("bankCode"),
    DATA("data"),
    STAMP("stamp"),
    AVATAR("avatar"),
    PAYTYPE("payType"),
    SIGN_STR("signStr"),
    SIGN("sign"),
    MOBILETYPE("mobileType"),
   ;

    private String param;

    HttpParams(String name){
        this.param = name;
    }

    public String getParam(){
        return param;
    }

    /**
     * Changes the key on the shared enum constant, so every caller sees the new value for the rest
     * of the process.
     */
    public  void  setParam(String param) {
        this.param = param;
    }
}
