// A small working replacement for Glide (not the real library): with(view).load(url).into(image)
// downloads and decodes the image off the main thread and sets it on the view; a failure leaves
// the view as it is.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private String url;

    private Glide() {}

    public static Glide with(View view) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        String source = url;
        loader.execute(() -> {
            try {
                URLConnection connection = new URL(source).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // the view keeps what it shows
            }
        });
    }
}
