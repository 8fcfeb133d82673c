/*
 * Image helpers: two loaders that put a uri into an ImageView through Picasso, resized to the
 * given width and height, with one default drawable shown when the uri is empty, while loading, on
 * load error, or when the call itself throws; loadImage uses a music icon and loadDiscImage a disc
 * image. toCircleBitmap crops a bitmap to a circle, and decodeSampledBitmap decodes a file at a
 * reduced power-of-two scale near a requested size to save memory.
 */
package base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class ImageHelper {
    public static void loadImage(ImageView imageView, String uri, int width, int height) {
        try {
            // An empty or null uri never reaches Picasso; the default is set directly.
            if (TextUtils.isEmpty(uri)) {
                imageView.setImageResource(R.drawable.icon_default_music);
                return;
            }
            Picasso.with(imageView.getContext()).load(uri)
                    .error(R.drawable.icon_default_music)
                    .placeholder(R.drawable.icon_default_music)
                    .resize(width, height).into(imageView);
        } catch (Throwable t) {
            imageView.setImageResource(R.drawable.icon_default_music);
        }
    }

    public static void loadDiscImage(ImageView imageView, String uri, int width, int height) {
        try {
            if (TextUtils.isEmpty(uri)) {
                imageView.setImageResource(R.drawable.play_disc);
                return;
            }
            Picasso.with(imageView.getContext()).load(uri)
                    .error(R.drawable.play_disc)
                    .placeholder(R.drawable.play_disc)
                    .resize(width, height).into(imageView);
        } catch (Throwable t) {
            imageView.setImageResource(R.drawable.play_disc);
        }
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The radius is half the shorter side, centred on the bitmap; for a 200x100 bitmap the
            // circle has radius 50 at (100, 50), so the left and right parts are cut off.
            float roundPx = (float) Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xffffffff);
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                    roundPx, paint);

            // SRC_IN keeps source pixels only where the white circle was drawn, so the image shows
            // inside the circle and the rest stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // On success the input bitmap is recycled and must not be used again; on failure the
            // original is returned unrecycled.
            bitmap.recycle();
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static Bitmap decodeSampledBitmap(String pathName,
                                             int reqWidth, int reqHeight) {

        // 首先解码inJustDecodeBounds=true来获得图片的大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // 计算inSampleSize值
        if (reqWidth == 0 || reqHeight == 0) {
            options.inSampleSize = 1;
        } else {
            int inSampleSize = 1;

            final int height = options.outHeight;
            final int width = options.outWidth;
            if (height > reqHeight || width > reqHeight) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // The sample size doubles while both halved dimensions divided by it still reach
                // the request; for a 4000x3000 image and 1000x1000 requested, halves are
                // 2000x1500, size 1 passes and gives 2, then 1500/2 = 750 fails, so the result is
                // 2 and the decode is 2000x1500.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            options.inSampleSize = inSampleSize;
        }
        // 使用获得到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded, so callers must handle null.
        return BitmapFactory.decodeFile(pathName, options);
    }
}
