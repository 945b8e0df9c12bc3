/*
 * Lets the player choose a new avatar and uploads it. onCreate launches the camera or the picture
 * picker once, and onActivityResult decodes the returned image into the picture field, which
 * avatarText later crops and encodes. The confirm button posts the encoded image with the user id
 * and token taken from the intent. The discard button, a failed pick and both upload callbacks all
 * end in tellLua, which reports to the Lua listener and closes the screen.
 */
package com.netease.game.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.model.HttpParams;
import com.netease.game.common.network.GameHttpRequest;
import com.netease.game.common.util.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;
import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a photo ("optype" camera) or picks a picture, shows it, and on confirm uploads its centre
 * square to the game server. Lua hears the avatar's URL, a failure, or a cancel.
 */
public class AvatarActivity extends Activity {
    private static final int REQUEST_PICTURE = 1;
    /**
     * Upper bound on the side of the uploaded square in pixels; smaller pictures are not scaled
     * up.
     */
    private static final int AVATAR_SIZE = 200;
    private static final String UPLOAD_PATH = "updateAvatar";

    private String listener;
    private Bitmap picture;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        listener = getIntent().getStringExtra("luaFuncIdUpdateAvatar");
        image = findViewById(R.id.image);
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tellLua(true, null);
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Skipped when the activity is recreated, so the picker is not opened a second time; its
        // result still arrives through onActivityResult.
        if (savedInstanceState == null) {
            // Any optype other than "camera", including a missing one, opens the gallery picker
            // for images.
            Intent pick = "camera".equals(getIntent().getStringExtra("optype"))
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK).setType("image/*");
            startActivityForResult(pick, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        try {
            if (resultCode == RESULT_OK && data != null) {
                // A picker returns a content URI to decode, while a camera intent without an
                // output target returns a small thumbnail Bitmap in the "data" extra.
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    picture = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (data.getExtras() != null) {
                    picture = (Bitmap) data.getExtras().get("data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cancelled pick, missing data, an undecodable stream or an exception above all reach
        // Lua as a cancel.
        if (picture == null) {
            tellLua(true, null);
        } else {
            image.setImageBitmap(picture);
        }
    }

    /** The centre square, scaled down to at most AVATAR_SIZE, as PNG in Base64 text. */
    private String avatarText() {
        // Example: a 400x300 picture gives side 300 with offsets 50 and 0, so the 300x300 centre
        // is cut and scaled to 200x200; a 150x100 picture is cut to 100x100 and stays that size.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        int size = Math.min(side, AVATAR_SIZE);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so 100 does not change the output.
        scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeBase64String(out.toByteArray());
    }

    private void upload() {
        RequestParams params = new RequestParams();
        params.put(HttpParams.USER_ID.getParam(), getIntent().getStringExtra("userID"));
        params.put(HttpParams.USER_TOKEN.getParam(), getIntent().getStringExtra("userToken"));
        params.put(HttpParams.AVATAR.getParam(), avatarText());
        // Both callbacks end through tellLua with cancelled false, so the screen closes whatever
        // the server answers.
        new GameHttpRequest(UPLOAD_PATH).requestByPost(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String url = null;
                try {
                    // A body that is not JSON or lacks the URL key leaves url null, which Lua
                    // receives as a failure, just like a transport error.
                    url = new JSONObject(new String(body, "utf-8")).optString(HttpParams.AVATAR_URL.getParam(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tellLua(false, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                tellLua(false, null);
            }
        });
    }

    /** Success carries isSuccess and the URL, a cancel isCancel, a failure the listener alone. */
    private void tellLua(boolean cancelled, String avatarUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("listener", listener);
            // Lua gets one of three shapes: listener with isCancel 1, listener with isSuccess 1
            // and avatarUrl, or the listener alone after a failed upload.
            if (cancelled) {
                obj.put("isCancel", 1);
            } else if (avatarUrl != null) {
                obj.put("isSuccess", 1);
                obj.put("avatarUrl", avatarUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj);
        // Finishing after each report means any outcome, including discard, closes the screen.
        finish();
    }
}
