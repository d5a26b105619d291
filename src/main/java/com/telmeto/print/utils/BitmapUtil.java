/*
 * Gathers static bitmap helpers for printing: tests whether an image holds colour, reduces images
 * to grey or to black and white by thresholds or by error-diffusion dithering, sharpens, flips,
 * rotates, scales and crops, and moves images between files, content URIs, views and Base64 text.
 * Most helpers leave their input alone and return a new bitmap, but imageTransparentProcessing
 * edits its argument in place and handlerBitmapRGB recycles its argument. saveBitmap(Context,
 * Bitmap, String) and GetLocalOrNetBitmap make the same choice between SD_PATH and the app's files
 * folder, so an image saved under a name can be loaded back with that name. The two dithering
 * routines share PALETTE_COLOR and the same nearest-colour search, and they differ in how diffused
 * error is stored and written.
 */
package com.telmeto.print.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.telmeto.print.model.PhotoPosition;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BitmapUtil {
    /**
     * The root is a fixed string, and SD_PATH is built from it once, when the class is
     * initialised.
     */
    private static String getFileRoot() {
        return "/sdcard";
    }

    /**
     * Ends with a separator so that callers can append a bare file name, for example
     * "/sdcard/iprinter/printimages/abc.jpg".
     */
    private static final String SD_PATH = getFileRoot() + File.separator
            + "iprinter/printimages/";

    /**
     * Starts with a separator because it is appended to getFilesDir().getAbsolutePath(), which has
     * no trailing slash.
     */
    private static final String IN_PATH = "/iprinter/printimages/";

    /**
     * Public, mutable and static, so every caller shares one list; nothing in this class reads or
     * writes it.
     */
    public static List<PhotoPosition> photoSpriteDataList = new ArrayList<>();


    /**
     * 判断位图是黑白还是彩色
     * @param bitmap
     * @return true为彩色
     * 抽取比较的样本，全面比较RGB的值避免出现bug
     */
    public static boolean isColorGraphic(Bitmap bitmap){
        // A null bitmap counts as colour, so callers fall through to their colour handling.
        if (bitmap==null){
            return true;
        }
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        // Only every fifth row is sampled, but every column of a sampled row is checked. A 10×12
        // image checks rows 0, 5 and 10, so colour that appears only on other rows is not seen.
        for (int h = 0; h < height; h += 5) {
            for (int w = 0; w < width; w++) {
                int pixCol = bitmap.getPixel(w, h);
                int pixR = Color.red(pixCol);
                int pixG = Color.green(pixCol);
                int pixB = Color.blue(pixCol);
                // A pixel is grey only when R, G and B are all equal. Alpha is ignored.
                if (pixR != pixG || pixR != pixB) {
                    return true;
                }
            }
        }
        return false;
    }


    //反色处理
    public static Bitmap invertBitmap(Bitmap bitmap){
        // The input bitmap is only read, and the result is a new ARGB_8888 bitmap that holds only
        // opaque black and fully transparent pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels1 = new int[width * height];

        // 0xFF000000, which is opaque black. As a signed int it is negative.
        int alpha = 0xFF << 24;

        bitmap.getPixels(pixels1, 0, width, 0, 0, width, height);
        for(int i = 0; i < height; i++) {
            for(int j = 0; j < width; j++) {
                int grey1 = pixels1[width * i + j];
                int grey = grey1;

                // Fully transparent pixels keep y = 0 and stay transparent.
                int pixelAlpha = ((grey >> 24) & 0xFF);

                int y=0;
                //不透明像素中，白色、黑色及接近黑色的置为黑色，其余置为透明
                if(pixelAlpha != 0 ){
                    // Colours are signed ints, so every opaque pixel is negative and -1 is opaque
                    // white. For opaque pixels the test `>= 0xFF001111` means an RGB value of at
                    // least 0x001111. White, black and anything below that, such as 0xFF000F00,
                    // become opaque black, while 0xFF123456 becomes transparent. A partly
                    // transparent pixel such as 0x80FF0000 sits below 0xFF001111 as a signed int,
                    // so it becomes black.
                    if(grey != -1  && grey != alpha && grey >= 0xFF001111){
                        y=0;
                    }else{
                        y=alpha;
                    }
                }

                pixels1[width * i + j] =y;

            }
        }

        // Reassigning the parameter changes only the local reference, so the caller's bitmap is
        // unchanged.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels1, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /* 透明处理 把非黑色部分设置为透明色
     * @param img
     */
    public static void imageTransparentProcessing(Bitmap img){
        // Works on img itself, so img must be mutable, because setPixel on an immutable bitmap
        // throws IllegalStateException.
        if (img == null) {
            return;
        }
        int bitWidth = img.getWidth();
        int bitHeight = img.getHeight();
        for (int x = 0; x < bitWidth; x++) {
            for (int y = 0; y < bitHeight; y++) {
                int pixelColor = img.getPixel(x, y);
                // Only an exact opaque black survives. Near-black pixels and partly transparent
                // black pixels are made transparent as well.
                if (pixelColor != Color.BLACK) {
                    img.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }




    // 彩色转换成灰度
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                // 分离三原色
                int red = ((grey  & 0x00FF0000 ) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Weighted luminance: pure red (255, 0, 0) gives about 76, and white stays at 255.
                grey = (int)((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // The source alpha is dropped, so every output pixel is opaque grey.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 keeps only 5 or 6 bits per channel, so nearby grey levels merge.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

        // Asking for the bitmap's own size means the centre-crop keeps the whole frame and the
        // result is the same size.
        Bitmap resizeBmp = ThumbnailUtils
                .extractThumbnail(newBmp, width, height);

        return resizeBmp;
    }
    // 彩色转换成黑白色 三个参数（原位图、宽、高）
    public static Bitmap convertToBMW(Bitmap bmp, int w, int h) {
        // Each pixel becomes pure white or pure black, and the result is then scaled and
        // centre-cropped to w×h.
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // The right shift keeps the sign, so only alpha 0xFF gives -1, and -1 << 24 is
                // 0xFF000000. Any lower alpha rebuilds to a value other than Color.WHITE.
                alpha = (grey & 0xFF000000) >> 24;
                // A channel counts as light only when it is strictly above 150.
                red = red > 150 ? 255 : 0;
                blue = blue > 150 ? 255 : 0;
                green = green > 150 ? 255 : 0;

                grey = alpha << 24 | red << 16 | green << 8 | blue;
                pixels[width * i + j] = grey;

                // White only when the pixel is fully opaque and all three channels are above 150.
                // Opaque (200, 180, 160) becomes white, (200, 120, 160) becomes black, and fully
                // transparent white becomes black.
                if (grey == Color.WHITE) {
                    pixels[width * i + j] = Color.WHITE;
                } else {
                    pixels[width * i + j] = Color.BLACK;
                }

            }
        }
        // The intermediate bitmap is at full source size; the requested size is applied only in
        // the next step.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        // Scales to fill w×h and crops the overflow around the centre, so the aspect ratio of the
        // content is kept.
        Bitmap resizeBmp = ThumbnailUtils
                .extractThumbnail(newBmp, w, h);
        return resizeBmp;
    }
    /* 彩色转换成黑白色 两个参数（原位图、阈值）
     * @param bmp
     * @return
     */
    public static Bitmap convertToBMW(Bitmap bmp, int threshold) {
        // Each channel is thresholded on its own, so the output can hold up to eight colours, not
        // only black and white. With threshold 128, (200, 100, 50) becomes (255, 0, 0).
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                // 分离三原色
                int red = ((grey  & 0x00FF0000 ) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // The shift keeps the sign, but the later `alpha << 24` drops the extra bits, so
                // the original alpha byte comes back unchanged.
                alpha =(grey & 0xFF000000)>>24;
                // The comparison is strict, so a channel equal to the threshold becomes 0.
                red=red> threshold ? 255 : 0;
                blue= blue> threshold ? 255 : 0;
                green= green> threshold ? 255 : 0;
                grey = alpha << 24 | red << 16 | green << 8 | blue;
                pixels[width * i + j] = grey;

            }
        }
        // Unlike the three-argument overload, the result keeps the source size and is not cropped.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        newBmp.setPixels(pixels,  0, width,0, 0, width, height);
        return newBmp;
    }


    // 灰度二值化
    public static Bitmap gray2Binary(Bitmap bitmap, int threshold) {

        // Keeps each pixel's alpha and sets its colour to black or white by comparing weighted
        // luminance with threshold.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The copy is mutable and ARGB_8888, so setPixel is allowed on it and the caller's bitmap
        // is not touched.
        Bitmap binarybitmap = bitmap.copy(Config.ARGB_8888, true); // 新建图像

        // Walks column by column with per-pixel getPixel and setPixel calls; the order does not
        // affect the result because each pixel is handled on its own.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // 得到图像的像素RGB值
                int col = binarybitmap.getPixel(i, j);
                // 保留原像素的透明通道
                int alpha = col & 0xFF000000;

                int red = ((col & 0x00FF0000) >> 16);
                int green = ((col & 0x0000FF00) >> 8);
                int blue = (col & 0x000000FF);

                // (200, 50, 50) gives a grey of about 95, so with a threshold of 127 that pixel
                // becomes black.
                col= (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                int result;
                // Equal to the threshold counts as dark.
                if (col<= threshold){
                    // 灰度不大于阈值的像素点置为0
                    result = 0;
                }
                else {
                    // 其余像素点置为255
                    result = 255;
                }
                // 新的ARGB
                int newColor = alpha | (result << 16) | (result << 8) | result;
                // Alpha is carried over from the source, so transparent areas stay transparent.
                binarybitmap.setPixel(i, j, newColor);
            }
        }
        return binarybitmap;
    }



    /*
     *
     *  灰度化处理
     * 通过颜色空间转换：饱和度设置为0 ，亮度不变
     *
     * @param bm
     * @return
     */
    public static Bitmap androidGrayScale(Bitmap bm) {
        // Draws the source through a zero-saturation colour filter onto an opaque white ARGB_8888
        // canvas of the same size.
        int width, height;
        height = bm.getHeight();
        width = bm.getWidth();

        // A new bitmap, so the source is only read.
        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();

        // 将饱和度去掉，色彩就变成黑白的了
        cm.setSaturation(0);

        // With saturation 0 the matrix maps each pixel to a weighted grey and keeps its alpha.
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        // The white fill lies under the drawn bitmap, so transparent parts of the source come out
        // white, not black.
        c.drawColor(Color.WHITE);
        // Drawn at (0, 0) without scaling, so the result lines up pixel for pixel with the source.
        c.drawBitmap(bm, 0, 0, paint);
        return bmpGrayScale;
    }



    /**
     * Target limits used by filterTPFileByUri to pick a decode sample size.
     */
    private static final float MAX_WIDTH = 1080.0F;
    private static final float MAX_HEIGHT = 1920.0F;

    /**
     * Reads the file at uri.getPath(), so only URIs whose path is a real file path decode here. It
     * downsamples large images, flattens transparency onto white, applies the EXIF rotation and
     * writes a quality-100 JPEG to imgPath.
     */
    public static void filterTPFileByUri(Uri uri, String imgPath) {

        try {
            //调整宽高
            BitmapFactory.Options bounds_options = new BitmapFactory.Options();
            // The first decode reads only the dimensions and allocates no pixels.
            bounds_options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri.getPath(), bounds_options);
            // The sample size is the ceiling of the larger overshoot ratio. For 4000×3000 the
            // ratios are about 3.70 and 1.56, so inSampleSize is 4.
            if (bounds_options.outWidth > MAX_WIDTH || bounds_options.outHeight > MAX_HEIGHT) {
                float rw = bounds_options.outWidth / MAX_WIDTH;
                float rh = bounds_options.outHeight / MAX_HEIGHT;
                int fgs = (int) Math.ceil(Math.max(rw, rh));
                bounds_options.inSampleSize = fgs;
            } else {
                bounds_options.inSampleSize = 1;
            }

            bounds_options.inPreferredConfig = Config.ARGB_8888;
            bounds_options.inJustDecodeBounds = false;
            // inScaled = false stops density scaling, so the decoded size depends only on
            // inSampleSize.
            bounds_options.inScaled = false;
            bounds_options.inMutable = true;
            Bitmap src = BitmapFactory.decodeFile(uri.getPath(), bounds_options);
            // If the file cannot be decoded, nothing is written and the method returns quietly.
            if (src == null) {
                return;
            }
            Bitmap decodedBitmap = Bitmap.createBitmap(src.getWidth(),
                    src.getHeight(), Config.ARGB_8888);
            // The next step reads EXIF through exifToDegrees, whose RuntimeException is not caught
            // by this method's IOException handler, so it reaches the caller.
            Canvas canvas = new Canvas(decodedBitmap);

            //解决图片旋转问题
            int deg = exifToDegrees(uri);
            // JPEG has no alpha, so transparent pixels are put on white here instead of being left
            // to the encoder.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(src, 0, 0, null);
            // Rotation runs after flattening, so the white background turns with the image. The
            // rotated bitmap is then written as quality-100 JPEG.
            decodedBitmap = rotateImageView(deg, decodedBitmap);

            // 以最高质量生成JPEG文件
            saveFile(decodedBitmap, imgPath, Bitmap.CompressFormat.JPEG, 100);

        } catch (IOException e) {
            // Write failures are only printed, so the caller gets no signal that imgPath was not
            // written.
            e.printStackTrace();
        }
    }

    /**
     * Bytes per pixel for the bitmap's config: ALPHA_8 gives 1, ARGB_8888 gives 4, and any other
     * config, including null, gives 2.
     */
    private static int getConfigByte(Bitmap bitmap) {
        Config config = bitmap.getConfig();
        if (config == Config.ALPHA_8) {
            return 1;
        } else if (config == Config.RGB_565) {
            return 2;
        } else if (config == Config.ARGB_4444) {
            return 2;
        } else if (config == Config.ARGB_8888) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Maps the EXIF orientation of the file at uri.getPath() to a clockwise angle. Values other
     * than the three pure rotations, including mirrored ones, give 0.
     */
    private static int exifToDegrees(Uri uri) {
        android.media.ExifInterface exif;
        try {
            exif = new android.media.ExifInterface(uri.getPath());
        } catch (IOException e) {
            // IOException is wrapped in an unchecked RuntimeException, so callers need no throws
            // clause but can still be interrupted by it.
            throw new RuntimeException(e);
        }



        // A missing tag reads as ORIENTATION_NORMAL and so gives 0.
        int orientation =exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION,
                android.media.ExifInterface.ORIENTATION_NORMAL);
        if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Decodes the full image through the content resolver and re-encodes it as JPEG quality 80,
     * with no downsampling and no EXIF rotation.
     */
    public static void copyFileByUri(Context mContext, Uri uri, String imgPath) {

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            // Failures in loading or saving are only printed, and no file or only part of one may
            // exist at imgPath afterwards.
            saveFile(bitmap, imgPath, Bitmap.CompressFormat.JPEG, 80);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过uri获取文件的绝对路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A file path comes from the URI itself for a missing or "file" scheme and from the
        // MediaStore DATA column for "content". Any other scheme, no matching row or no such
        // column gives null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The query can return null, which leaves data as null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Writes bm to filePath in the given format and quality, creating the parent folders first
     * when they are missing. I/O errors go to the caller.
     */
    public static void saveFile(Bitmap bm, String filePath, Bitmap.CompressFormat format, int qulity) throws IOException {
        File f = new File(filePath);
        // 如果文件路径不存在，则创建目录
        File parentFile = f.getParentFile();
        // Folders and an empty file are created only when the parent folder is missing. An
        // existing file is overwritten because FileOutputStream truncates it.
        if (!parentFile.exists()){
            parentFile.mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A buffered stream over the file; flush and close push the encoded bytes to disk.
        BufferedOutputStream bos =
                new BufferedOutputStream(new FileOutputStream(f));
        // The quality value matters for lossy formats such as JPEG; PNG encoding is lossless.
        bm.compress(format, qulity, bos);
        bos.flush();
        bos.close();
    }


    /**
     * 遍历bitmap
     * @param oldBitmap
     * @param isVERTICALSymmetry 是否垂直翻转，true是，false否
     * @param isHORIZONTALSymmetry 是否水平翻转，true是，false否
     * @return
     */
    public static Bitmap traverseBitmap(Bitmap oldBitmap,boolean isVERTICALSymmetry,boolean isHORIZONTALSymmetry){
        // isVERTICALSymmetry mirrors left to right, isHORIZONTALSymmetry mirrors top to bottom,
        // and both together equal a 180° turn. With neither flag the matrix stays identity and the
        // pixels come back unflipped.
        int w = oldBitmap.getWidth();
        int h = oldBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Negative scales mirror about the origin, and createBitmap shifts the result back into
        // the positive range, so the size stays w×h.
        if (isVERTICALSymmetry&&!isHORIZONTALSymmetry){
            matrix.postScale(-1, 1); // 水平翻转
        }else if(isHORIZONTALSymmetry&&!isVERTICALSymmetry){
            matrix.postScale(1, -1); //垂直翻转
        }else if(isVERTICALSymmetry&&isHORIZONTALSymmetry){
            matrix.postScale(-1, -1); //对角翻转
        }
        return Bitmap.createBitmap(oldBitmap, 0, 0, w, h, matrix, true);

    }

    /**
     * Code 1 mirrors left to right, 2 mirrors top to bottom and 3 does both; any other value
     * returns the same bitmap object.
     */
    public static Bitmap getTraversalBitmap(int textOrientation,Bitmap bitmap){
        switch (textOrientation){
            case 1:
                //垂直旋转（左右旋转）
                bitmap = traverseBitmap(bitmap, true,false);
                break;
            case 2:
                //水平翻转（上下翻转）
                bitmap = traverseBitmap(bitmap,false,true);
                break;
            case 3:
                //旋转180度（对角翻转）
                bitmap = traverseBitmap(bitmap, true,true);
                break;
            // Unknown codes, 0 included, change nothing.
            default:

                break;
        }
        return bitmap;
    }



    /**
     * 创建uuid，用做图片名
     * @return
     */
    private static String generateFileName() {
        // A random UUID string, 36 characters with hyphens, so repeated calls practically never
        // collide.
        return UUID.randomUUID().toString();
    }

    /**
     * 保存bitmap到本地
     * @param context
     * @param mBitmap
     * @return
     */
    public static String saveBitmap(Context context,Bitmap mBitmap,String imgName) {
        // Writes a quality-100 JPEG named imgName + ".jpg" under SD_PATH when external storage is
        // mounted, otherwise under the app's files folder. It returns the absolute path, or null
        // for a null bitmap or an I/O error.
        if (mBitmap == null) {
            return null;
        }
        String path;
        // The mount state is checked on every call, but the external root is the fixed "/sdcard".
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        FileOutputStream fos = null;
        // imgName must carry no extension, for example "photo" becomes
        // ".../printimages/photo.jpg".
        String newImgPath = path + imgName+".jpg";
        File file = null;
        try {
            file = new File(newImgPath);
            // Folders are created only when the file does not exist yet; an existing file is
            // overwritten.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparent areas are not kept.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The absolute path can later be passed back to getLocalOrNetBitmap split into folder and
        // name.
        return file.getAbsolutePath();
    }

    /**
     * 保存bitmap到本地
     * @param context
     * @param mBitmap
     * @return
     */
    public static String saveBitmap(Context context,Bitmap mBitmap,String path,String imgName) {
        // path and imgName are joined as plain strings, so path must end with a separator and
        // imgName must carry its own extension, for example "/x/y/" + "a.png".
        if (mBitmap == null) {
            return null;
        }
        File file = null;
        try {
            // With no separator, "/x/y" + "a.png" becomes the file "/x/ya.png".
            String newImgPath = path+imgName;
            file = new File(newImgPath);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG keeps the alpha channel, unlike the JPEG overload.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Looks up imgName + ".jpg" in the same folder that the three-argument saveBitmap picks. The
     * choice is made again on each call, so if the mount state changes between saving and loading,
     * the lookup goes to the other folder.
     */
    public static Bitmap GetLocalOrNetBitmap(Context context,String imgName)
    {
        String path;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        // The folder already ends with a separator, so the name is appended directly.
        return getLocalOrNetBitmap(path, imgName + ".jpg");
    }

    /**
     * Returns null when the file is missing, cannot be opened or does not decode; the code reads
     * only the local file system.
     */
    public static Bitmap getLocalOrNetBitmap(String path,String imgName){
        try {
            String imgPath = path + imgName;
            File file = new File(imgPath);
            // Checking existence first keeps the common case of no file out of the exception path.
            if (!file.exists()) {
                return null;
            }
            Bitmap bitmap;
            FileInputStream in = new FileInputStream(file);
            try {
                // decodeStream returns null for data that is not an image; the stream is closed in
                // either case.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据path路径，删除该文件夹下的所有文件
     * @param dir
     * @return
     */
    public static void   deleteDirWihtFile(File dir) {


        // Deletes every file at every depth but no directory, so dir and its empty subfolders
        // remain.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Each delete result is ignored, so files that cannot be removed are skipped without
        // notice.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递归的方式处理子文件夹
        }

    }

    /**
     * 获取图像的阈值
     * @param bitmap
     * @return
     */
    public static int getBitmapThreshold(Bitmap bitmap){
        // Returns the mean weighted luminance, 0 to 255, over all pixels, alpha ignored. It suits
        // gray2Binary or convertToBMW as an automatic threshold.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A long sum is needed because 4000×3000 white pixels add up to about 3.06 billion, more
        // than int can hold.
        long threshold = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int col = bitmap.getPixel(x, y);
                int red = ((col & 0x00FF0000) >> 16);
                int green = ((col & 0x0000FF00) >> 8);
                int blue = (col & 0x000000FF);
                int grey = (int)((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                threshold += grey;
            }
        }

        // Integer division rounds the mean down, for example 1279 over 10 pixels gives 127.
        return (int) (threshold/(width*height));
    }

    /**
     * 裁剪bitmap
     * @param bitmap 当前bitmap
     * @param top 裁剪左上角距离bitmap顶边的距离
     * @param left 裁剪左上角距离bitmap左边的距离
     * @param width 裁剪区域的宽度
     * @param height 裁剪区域的高度
     *
     * @return
     */
    public static Bitmap getCropBitmap(Bitmap bitmap,int left,int top,int width,int height){
        // Returns the original bitmap, not a copy, when either size is 0 or the region runs past
        // the bottom or right edge.
        if(width==0||height==0){
            return bitmap;
        }
        // Bounds are compared using the offsets as passed.
        if(top+height > bitmap.getHeight()){
            return bitmap;
        }
        if(left+ width > bitmap.getWidth()){
            return bitmap;
        }
        // Negative offsets are moved to 0 before cropping.
        return Bitmap.createBitmap(bitmap, left<0?0:left, top<0?0:top, width, height);
    }

    /**
     *  复制图片
     * @param fromFile
     * @param toFile
     */
    public static void copy(File fromFile, File toFile) {
        // Copies fromFile byte for byte to toFile, replacing any existing file. All errors are
        // only printed, so a failed copy can leave toFile missing or partial.
        FileInputStream ins = null;
        FileOutputStream out = null;
        try {
            //创建文件夹
            File parentFile = toFile.getParentFile();
            // Creates the parent folders, and an empty target file, only when the parent folder is
            // missing.
            if (!parentFile.exists()){
                parentFile.mkdirs();
                toFile.createNewFile();
            }
            // An existing target is removed first; the output stream then creates it again.
            if(toFile.exists()){
                toFile.delete();
            }

            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            // A 1 KiB buffer means a 10 KiB file takes ten reads.
            byte[] buff = new byte[1024];
            int len = 0;
            // read returns -1 at end of file, which ends the loop.
            while ((len = ins.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(ins != null)
                    ins.close();
                if(out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 缩放图片比例
     * @param dst
     * @param w
     * @param h
     * @return
     */
    public static Bitmap bitMapScale(Bitmap dst,int w, int h){
        // Scales x and y on their own to reach exactly w×h, so the aspect ratio is not kept:
        // 400×300 to 200×200 uses 0.5 and about 0.667.
        float scale_x=(float)w/(float)dst.getWidth();
        float scale_y=(float)h/(float)dst.getHeight();
        Matrix matrix =new Matrix();
        matrix.postScale(scale_x, scale_y);
        // filter = true applies bilinear filtering, which smooths the scaled pixels.
        dst=Bitmap.createBitmap(dst, 0, 0, dst.getWidth(), dst.getHeight(),
                matrix, true);
        return dst;
    }

    /**
     * 返回根据照片的原比例放大或缩小的图片
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float dpi){

        //如果放大或者缩小比等于1 不缩放
        if (dpi==1){
            // A factor of exactly 1 returns the same object, so callers must not recycle the
            // result and the input separately.
            return bitmap;
        }

        //拿到图片的宽和高
        int dst_w = bitmap.getWidth();
        // One factor scales both axes, so the aspect ratio is kept: 800×600 at 0.5 gives 400×300.
        int dst_h = bitmap.getHeight();

        // 用矩阵定义来操作图片
        Matrix matrix = new Matrix();

        //根据传入的比例把照片重新定义长和高
        matrix.postScale(dpi, dpi); // 长和宽放大缩小的比例

        //创建一个新的照片
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, dst_w, dst_h, matrix, true);

        // The new bitmap is separate from the input for any factor other than 1.
        return resizeBmp;
    }

    /**
     * 图片文件的保存位置
     * @param file
     * @param bitmap
     */
    public static void saveBitmapFile(File file, Bitmap bitmap){
        // Writes bitmap as PNG to file, replacing any existing file, and only prints errors.
        try {
            //创建文件夹
            File parentFile = file.getParentFile();
            // Folders and an empty file are created only when the parent folder is missing.
            if (!parentFile.exists()){
                parentFile.mkdirs();
                file.createNewFile();
            }
            // Deleting first means the output stream always writes a fresh file.
            if(file.exists()){
                file.delete();
            }
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the 80 has no effect on the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 图片处理成1位色
     * @param bitmap
     * @return
     */
    public static Bitmap handlerBitmapRGB(Bitmap bitmap){
        // Maps each pixel to opaque black or white by its plain RGB average, then recycles the
        // input, so the caller must not use bitmap after this returns.
        if (bitmap==null){
            return null;
        }
        int wid= bitmap.getWidth();
        int hei= bitmap.getHeight();
        // The output takes the input's config, so an RGB_565 input gives an RGB_565 result.
        Bitmap dest=Bitmap.createBitmap(wid,hei,bitmap.getConfig());
        // Labelled so that an exception on any pixel ends both loops; pixels not reached stay at
        // the new bitmap's initial value.
        outer:
        for (int w = 0; w < wid; w++) { // 行
            for (int h = 0; h < hei; h++) { // 列
                try {
                    int pix = bitmap.getPixel(w, h);
                    // An unweighted mean scaled to 0..1: (180, 180, 180) gives about 0.706 and
                    // becomes black, while (190, 190, 190) gives about 0.745 and becomes white.
                    float backzong = ((Color.red(pix) + Color.green(pix) + Color.blue(pix)) / 3.0f) / 255;
                    // The cut-off 0.713 equals a mean level of about 182 out of 255.
                    if (backzong < 0.713) {
                        dest.setPixel(w, h, Color.rgb(0, 0, 0));
                    } else {
                        dest.setPixel(w, h, Color.rgb(255, 255, 255));
                    }

                } catch (Exception e) {
                    // 出错时停止处理剩余像素
                    break outer;
                }
            }
        }

        // 新图可用时回收原图
        if (dest!= null && !dest.isRecycled()) {
            // A newly created dest is not recycled, so this branch recycles the input.
            bitmap.recycle();
        }

        return dest;
    }

    /**
     *  优化锐化
     * @param bitmap
     * @return   RGB_565
     */
    public static Bitmap sharpenImageAmeliorate(Bitmap bitmap){
        // Sharpens with a 3×3 kernel, 9 at the centre and -1 around it, whose weights sum to 1,
        // and returns an opaque RGB_565 bitmap of the same size.
        int preWeight = 1;
        // Because the weights sum to 1, a flat area of level 100 gives 9·100 − 8·100 = 100 and
        // stays the same, while edges are pushed apart.
        int[] laplacian = new int[]          //拉普拉斯算子
                {-1, -1, -1, -1,9, -1, -1, -1, -1};
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGB_565 drops alpha and lowers the channel precision of the result.
        Bitmap bitmaps = Bitmap.createBitmap(width, height, Config.RGB_565);
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int pixColor = 0;
        int newR = 0;
        int newG = 0;
        int newB = 0;
        // With delta at 1 the multiplication leaves values unchanged.
        int delta = 1; // 值越大图片越亮
        int idx = 0;
        int[] bmData = new int[width * height];
        int[] bmpout = new int[width * height];
        bitmap.getPixels(bmData, 0, width, 0, 0, width, height);
        // Border pixels are skipped because they lack a full 3×3 neighbourhood; they are painted
        // white below.
        for (int i = 1, length = height - 1; i < length; i++) {
            for (int k = 1, len = width - 1; k < len; k++) {

                idx = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {
                        pixColor = bmData[(i + m) * width + k + n];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);
                        // The sums build up across the nine taps and are reset after each pixel,
                        // so that reset must stay after the write.
                        newR += pixR * laplacian[idx] * preWeight;
                        newG += pixG * laplacian[idx] * preWeight;
                        newB += pixB * laplacian[idx] * preWeight;
                        idx++;

                    }
                }

                // Clamping keeps over- and undershoots of the kernel inside 0..255.
                newR = Math.min(255, Math.max(0, newR));
                newG = Math.min(255, Math.max(0, newG));
                newB = Math.min(255, Math.max(0, newB));

                // Results go to a separate array, so later pixels still read the original
                // neighbours.
                bmpout[i * width + k] = Color.argb(255,(int)(newR*delta), (int)(newG*delta), (int)(newB*delta));

                // Resetting here is what keeps one pixel's sum out of the next.
                newR = 0;
                newG = 0;
                newB = 0;
            }
        }
        //四个边上的像素
        for (int i=0;i<width;i++){
            bmpout[i]=Color.argb(255, 255,255,255);
            bmpout[(height-1)*width+i]=Color.argb(255, 255,255,255);
        }
        for (int j=0;j<height;j++){
            bmpout[j*width]=Color.argb(255, 255,255,255);
            bmpout[j*width+width-1]=Color.argb(255, 255,255,255);
        }

        bitmaps.setPixels(bmpout, 0, width, 0, 0, width, height);
        return bitmaps;
    }

    /**
     * 抖动算法  ARGB_8888
     * @param biMage
     * @return
     */
    public static Bitmap dither(Bitmap biMage){
        // Floyd–Steinberg dithering to the two PALETTE_COLOR entries. Each pixel is quantised in
        // place, in row order, and its error is pushed to the right neighbour and three lower
        // neighbours, which are still unquantised.
        int mwidth = biMage.getWidth();
        int mheight = biMage.getHeight();
        int newWidth = biMage.getWidth();
        int newHeight = biMage.getHeight();
        int matrix[] = new int[mwidth * mheight];
        // The stride equals the width, so pixel (x, y) is at index y·width + x.
        biMage.getPixels(matrix, 0, newWidth, 0, 0, newWidth, newHeight);

        int newHeights = biMage.getHeight();//获取图片的高度
        int newWidths = biMage.getWidth();//获取图片的宽度
        int r1, g1, b1, color, error[], en;
        // The total pixel count, used by the final pass.
        final int z = mwidth * mheight;

        // Row-major order matters: every target of the diffused error lies after the current pixel
        // in this order, so no quantised pixel is written again.
        for(int i = 0; i < newHeights; ++i){
            for(int j = 0; j < newWidths; ++j){    //对于每个像素
                // Each pixel gets its own error array, so errors from earlier pixels do not build
                // up here.
                error = new int[3];
                en = i * mwidth + j;
                try{
                    color = matrix[en];//获取当前像素值
                    r1 = (color >> 16) & 0xFF;    //获得RGB
                    g1 = (color >> 8) & 0xFF;
                    b1 = color & 0xFF;

                    // Nearest palette entry by squared RGB distance: grey 127 is nearer black
                    // (48387 against 49152) and grey 128 is nearer white.
                    int colorIndex = getNearestColor(r1, g1, b1);//获取符合条件的颜色下标

                    int a[] = PALETTE_COLOR[colorIndex];
                    // The quantised colour is opaque, whatever the source alpha was.
                    matrix[en] = (0xFF << 24) | (a[0] << 16)| (a[1] << 8)| (a[2]);    //设置显示颜色
                    //计算RGB
                    error[0] = r1 - a[0];
                    // The error is signed: a grey 100 pixel made black carries +100, and one made
                    // white carries -155.
                    error[1] = g1 - a[1];
                    error[2] = b1 - a[2];

                    // 将误差按比例扩散到周围的像素
                    int p[];

                    // Each neighbour's new value is its current value plus error times weight, for
                    // example 100 × 7/16 = 43.75 to the right. The weights 7, 5, 3 and 1
                    // sixteenths add up to the whole error.
                    p = getPixel(matrix, newWidths, newHeights, j + 1, i, 7.0f / 16.0f, error);
                    int p2[] = getPixel(matrix, newWidths, newHeights, j, i + 1, 5.0f / 16.0f, error);
                    int p3[] = getPixel(matrix, newWidths, newHeights, j - 1, i + 1, 3.0f / 16.0f, error);
                    int p4[] = getPixel(matrix, newWidths, newHeights, j + 1, i + 1, 1.0f / 16.0f, error);


                    // Writes are clamped to 0..255, and neighbours outside the image are dropped.
                    setPixel(matrix, newWidths, newHeights, j + 1, i, p);
                    setPixel(matrix, newWidths, newHeights, j, i + 1, p2);
                    setPixel(matrix, newWidths, newHeights, j - 1, i + 1, p3);
                    setPixel(matrix, newWidths, newHeights, j + 1, i + 1, p4);
                }catch (ArrayIndexOutOfBoundsException error1){
                    return biMage;
                }

            }
        }
        // Every pixel is quantized to black or white above and never written again, so this
        // pass is only a safeguard that the result holds just the two palette colours.
        for(int i=0;i<z;i++){
            if(matrix[i]!=Color.BLACK&&matrix[i]!=Color.WHITE){
                matrix[i]=Color.WHITE;
            }
        }
        // A new ARGB_8888 bitmap from the quantised array; the input bitmap is not modified.
        Bitmap bitMap = Bitmap.createBitmap(matrix, 0, mwidth, mwidth, mheight,
                Config.ARGB_8888);
        return bitMap;
    }

    /**
     * Public and mutable, and shared by both dithering routines and their colour searches. Index 0
     * wins ties, and dither turns any colour that is not black or white into white in its final
     * pass.
     */
    public static final int[][] PALETTE_COLOR = {{0,0,0},{255,255,255}};

    /**
     * Linear search over PALETTE_COLOR for the index with the smallest squared RGB distance.
     */
    private static int getNearestColor(int r, int g, int b){
        int num = PALETTE_COLOR.length;

        int c = 0;
        // 195076 is one more than the largest possible distance of 3·255², so the first entry is
        // always taken at least.
        int minDis = 255 * 255 * 3 + 1; //greater than the max distance between two colors;
        int a[];
        for(int i = 0; i < num; ++i){
            a = PALETTE_COLOR[i];
            int dR = r - a[0];
            int dG = g - a[1];
            int dB = b - a[2];
            int dis = dR * dR + dG * dG + dB * dB;

            // Strict less-than keeps the earlier entry on a tie, so an equal distance picks black
            // over white.
            if(dis < minDis){ //find the color whose distance is minimum;
                minDis = dis;
                c = i;
            }
        }
        return c;
    }
    /**
     * Stores c as an opaque colour at (x, y) in the flat array b, which has row length w.
     */
    private static void setPixel(int b[], int w, int h, int x, int y, int c[]){
        int j = x;
        int i = y;
        // Coordinates outside the image are skipped, so no value lands on a pixel that is
        // already quantized.
        if(x < 0 || x >= w) {
            return;
        }
        if(y < 0 || y >= h) {
            return;
        }

        // Each channel is clamped on its own, so a value of 293 is stored as 255 and -23 as 0.
        b[i * w + j] = (0xFF << 24) | (clamp(c[0]) << 16) | (clamp(c[1]) << 8) | (clamp(c[2]));
    }

    /**
     * Reads pixel (x, y) and adds m times p to each channel without clamping, so results can fall
     * below 0 or exceed 255.
     */
    private static int[] getPixel(int bitMap[], int w, int h, int x, int y, float p, int[] m){
        int j = x;
        int i = y;
        // Out-of-range coordinates read row 0 or column 0 instead, and setPixel discards those
        // results.
        if(x < 0 || x >= w) {
            j = 0;
        }
        if(y < 0 || y >= h) {
            i = 0;
        }

        int vc[] = new int[3];
        // Alpha is ignored; only the RGB bytes are used.
        int c = bitMap[i * w + j];

        // The float sum is truncated toward zero: 20 − 43.75 = −23.75 becomes −23.
        vc[0] = (int) (((c >> 16) & 0xFF) + m[0] * p);
        vc[1] = (int) (((c >> 8) & 0xFF) + m[1] * p);
        vc[2] = (int) ((c & 0xFF) + m[2] * p);

        return vc;
    }

    /**
     * Limits v to 0..255, for example 300 becomes 255 and -5 becomes 0.
     */
    public static int clamp(int v){
        if(v > 255){
            v = 255;
        }else if(v < 0){
            v = 0;
        }
        return v;
    }

    /**
     * 图片翻转 解决拍照问题
     * @param angle
     * @param bitmap
     * @return
     */
    public static Bitmap rotateImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作

        if (angle%360==0){
            // Any multiple of 360, including 0 and -360, returns the input unchanged.
            return bitmap;
        }
        // Rotation is about the origin, and createBitmap shifts the result so it fits; 90° or 270°
        // swaps width and height, so 400×300 becomes 300×400.
        Matrix matrix = new Matrix();;
        // A positive angle turns clockwise on screen.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != resizedBitmap){
            return resizedBitmap;
        }
        return bitmap;
    }


    /**
     * 根据 路径 保存 图片
     */
    public static File byPathSaveFile(Bitmap b, String filePath, int qulity, Bitmap.CompressFormat format) {
        // Like saveFile, but it deletes any existing file first, swallows I/O errors and returns
        // the written File, or null for a null bitmap or an error. Note that the quality argument
        // comes before the format here.
        if (b==null){
            return null;
        }
        File f = null;
        try {
            f = new File(filePath);

            // 如果文件路径不存在，则创建目录
            File parentFile = f.getParentFile();
            // Folders and an empty file are created only when the parent folder is missing.
            if (!parentFile.exists()){
                parentFile.mkdirs();
                f.createNewFile();
            }
            // 如果文件存在，则删除
            if (f.exists()){
                // Removing the old file means a shorter output never leaves stale trailing bytes.
                f.delete();
            }

            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(f));
            // Encodes with the caller's format and quality; PNG ignores the quality value.
            b.compress(format, qulity, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The same File object that was passed to the stream.
        return f;

    }

    /**bitmap转 byte()
     * @param bitmap
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Returns raw pixel memory in the bitmap's config, not an encoded image: a 100×50
        // ARGB_8888 bitmap gives 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        // The buffer is sized by getByteCount, which matches the amount of pixel data copied.
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rawImage = buffer.array();
        return rawImage;
    }



    /**
     * 根据 图片路径 转 base64 string
     * @param imgPath
     * @return
     */
    public static String imageToBase64(String imgPath) {
        // Reads the whole file at imgPath and Base64-encodes it. It returns null for a null or
        // empty path or on any exception.
        if (TextUtils.isEmpty(imgPath)){
            return null;
        }
        String data = null;
        FileInputStream fin = null;
        try {
            // The array is sized from available() before a single read.
            fin = new FileInputStream(imgPath);
            byte[] bytes = new byte[fin.available()];
            //将flie中的内容读取到bytes数组中
            fin.read(bytes);
            // NO_CLOSE affects only Base64 streams, so encodeToString output is line-wrapped as
            // with DEFAULT.
            data = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    /**
     * base64 string 解码后写入文件
     * @param data
     * @param path
     * @return
     */
    public static boolean base64ToFile(String data,String path){
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        byte[] b = Base64.decode(data,Base64.NO_WRAP);
        for(int i=0;i<b.length;++i){
            if(b[i]<0){
                b[i]+=256;
            }
        }
        OutputStream out;
        try {
            // No folders are created: a missing parent folder gives FileNotFoundException and a
            // false return.
            out = new FileOutputStream(path);
            out.write(b);
            out.flush();
            out.close();
            // True only once the bytes are written and the stream is closed.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据Bitmap图片压缩 转 base64 string
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap,int flag) {
        // A null bitmap gives null. Flag 0 gives JPEG quality 20, and any other flag gives PNG,
        // which keeps alpha.
        String imgageBase64 = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Only 0 is special; negative and positive flags alike take the PNG branch.
                switch (flag){
                    case 0:
                        //压缩指定图片的大小
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        break;
                    default:
                        // PNG output keeps transparency, while the JPEG branch drops it.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        break;
                }
                //将图片压缩到流中
                baos.flush();//刷新流
                baos.close();//关闭流
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // encoded bytes.
                byte[] bytes = baos.toByteArray();
                // DEFAULT wraps lines with newlines; base64ToBitmap decodes with the same flag.
                imgageBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return imgageBase64;
    }


    /**
     * 将Bitmap以JPEG质量40压缩后重新生成图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {

        // A JPEG quality-40 round trip: the result is a new, lossy bitmap with no alpha, decoded
        // with default options.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options= 40;
        // Quality 40 removes fine detail; transparent pixels lose their alpha in JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(
                baos.toByteArray());
        // Returns null if the encoded bytes do not decode.
        Bitmap bitmapCompress = BitmapFactory.decodeStream(bais, null, null);
        return bitmapCompress;
    }



    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed Base64 throws IllegalArgumentException; bytes that are not an image give null
        // from decodeByteArray.
        byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }


    /**
     * @param srcPath   本地路径
     * @return   bitmap
     */
    public static Bitmap getimage(String srcPath) {
        // Decodes the whole file at full size with default options, then keeps it only if its
        // pixel memory is 5 MiB or less.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A missing or undecodable file gives null from decodeFile.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return null;
        }

        // 获得bitmap的内存大小，并换算成M
        int memorySize=bitmap.getByteCount();
        double fileOrFilesSize=0;

        //字节换成M
        fileOrFilesSize=memorySize/1024d/1024d;

        // The check uses decoded pixel memory, not file size: 1280×1024 ARGB_8888 is exactly 5.0
        // MiB and loads, while 1300×1024 is about 5.08 MiB and gives null.
        if (fileOrFilesSize>5){
            //大于5M 不加载图片
            bitmap = null;
            return bitmap;
        }else{
            //如果小于5M加载
            return compressImage(bitmap); //进行质量压缩
        }
    }


    /**
     * Encodes bitmap as PNG, re-encodes it at lower quality settings while the output is over 100
     * thousand bytes, and decodes the final bytes into a new bitmap.
     */
    private static Bitmap compressImage(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass always runs, so size describes a full-quality encode.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int options = 100;

        // Size counts thousands of bytes, not kibibytes.
        int size=baos.toByteArray().length/1000;

        // The tiers pick one starting re-encode by size: over 5000 uses 10, over 4000 uses 20,
        // over 3000 uses 50 and over 2000 uses 70.
        if (size>5000){
            //如果图片大于5M，则将图片质量压缩最小
            baos.reset();//重置baos即清空baos
            options = 10;
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }else if(size>4000){
            baos.reset();
            options = 20;
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        }else if(size>3000){
            baos.reset();
            options = 50;
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        }else if(size>2000){
            baos.reset();
            options = 70;
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        }

        //继续循环压缩，从90开始逐步降低质量
        options = 90;
        // At most nine passes, at 90, 80 and down to 10, and each pass re-encodes the original
        // bitmap, not the previous output.
        while (baos.toByteArray().length / (1000) > 100 && options != 0) {//判断如果图片大于100k,
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // A fresh bitmap decoded from the last encoded bytes.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return newBitmap;
    }

    /**
     * 新的抖动算法
     * @param biMage 原图
     */
    public static Bitmap ditherNew(Bitmap biMage){

        // Error-diffusion dithering that writes quantised colours to a separate result array. The
        // source array keeps collecting diffused error and is read for each later pixel.
        int newWidth = biMage.getWidth();
        int newHeight = biMage.getHeight();
        int matrix[] = new int[newWidth*newHeight];
        biMage.getPixels(matrix, 0, newWidth, 0, 0, newWidth, newHeight);

        // Keeping results apart means the diffusion writes below never touch quantised output.
        int result[] = new int[newWidth * newHeight];


        int newHeights = biMage.getHeight();//获取图片的高度
        int newWidths = biMage.getWidth();//获取图片的宽度
        int r1, g1, b1, color, error[], en;
        for(int i = 0; i < newHeights; ++i){
            for(int j = 0; j < newWidths; ++j){    //对于每个像素
                error = new int[3];
                // The same row-major indexing as the source array.
                en = i * newWidth + j;
                color = matrix[en];//获取当前像素值
                r1 = (color >> 16) & 0xFF;    //获得RGB
                g1 = (color >> 8) & 0xFF;
                b1 = color & 0xFF;

                // The same nearest-colour rule as dither, where ties go to black.
                int colorIndex = getNearestColorNew(r1, g1, b1);//获取符合条件的颜色下标

                int a[] = PALETTE_COLOR[colorIndex];
                // The output is always opaque black or white.
                result[en] = (0xFF << 24) | (a[0] << 16)| (a[1] << 8)| (a[2]);    //设置显示颜色
                //计算RGB
                error[0] = r1 - a[0];
                error[1] = g1 - a[1];
                error[2] = b1 - a[2];

                // 将误差按比例扩散到周围的像素
                int p[];
                // Neighbours are read from the source array, which already holds error pushed by
                // earlier pixels.
                p = getPixelNew(matrix, newWidth, newHeight, j + 1, i, 7.0f / 16.0f, error);
                int p2[] = getPixelNew(matrix, newWidth, newHeight, j, i + 1, 5.0f / 16.0f, error);
                int p3[] = getPixelNew(matrix, newWidth, newHeight, j - 1, i + 1, 3.0f / 16.0f, error);
                int p4[] = getPixelNew(matrix, newWidth, newHeight, j + 1, i + 1, 1.0f / 16.0f, error);

                // Out-of-range coordinates are mapped to row 0 or column 0 instead of being
                // skipped as they are in setPixel.
                setPixelNew(matrix, newWidth, newHeight, j + 1, i, p);
                setPixelNew(matrix, newWidth, newHeight, j, i + 1, p2);
                setPixelNew(matrix, newWidth, newHeight, j - 1, i + 1, p3);
                setPixelNew(matrix, newWidth, newHeight, j + 1, i + 1, p4);

            }
        }

        // Built from result only; the source array is discarded.
        Bitmap bitMap = Bitmap.createBitmap(result, 0, newWidth, newWidth, newHeight,
                Config.ARGB_8888);
        return bitMap;
    }

    /**
     * Same search as getNearestColor, so the same tie rule applies.
     */
    private static int getNearestColorNew(int r, int g, int b){
        int num = PALETTE_COLOR.length;

        int c = 0;
        int minDis = 255 * 255 * 3 + 1; //greater than the max distance between two colors;
        int a[];
        for(int i = 0; i < num; ++i){
            a = PALETTE_COLOR[i];
            int dR = r - a[0];
            int dG = g - a[1];
            int dB = b - a[2];
            int dis = dR * dR + dG * dG + dB * dB;

            if(dis < minDis){ //find the color whose distance is minimum;
                minDis = dis;
                c = i;
            }
        }
        return c;
    }
    /**
     * Same read as getPixel: the weighted error is added without clamping.
     */
    private static int[] getPixelNew(int bitMap[], int w, int h, int x, int y, float p, int[] m){
        int j = x;
        int i = y;
        // Out-of-range coordinates read row 0 or column 0.
        if(x < 0 || x >= w) {
            j = 0;
        }
        if(y < 0 || y >= h) {
            i = 0;
        }

        int vc[] = new int[3];
        int c = bitMap[i * w + j];

        vc[0] = (int) (((c >> 16) & 0xFF) + m[0] * p);
        vc[1] = (int) (((c >> 8) & 0xFF) + m[1] * p);
        vc[2] = (int) ((c & 0xFF) + m[2] * p);

        return vc;
    }
    /**
     * Stores a clamped opaque colour, except at pixels that are already exactly opaque white.
     */
    private static void setPixelNew(int b[], int w, int h, int x, int y, int c[]){
        int j = x;
        int i = y;
        // Out-of-range targets are redirected, not dropped, so the write lands in row 0 or column
        // 0.
        if(x < 0 || x >= w) {
            j = 0;
        }
        if(y < 0 || y >= h) {
            i = 0;
        }
        int index = i * w + j;
        // A pure white pixel never takes on diffused error, so white areas stay white next to dark
        // pixels that push error into them.
        if(b[index] == Color.WHITE){
            b[index] = Color.WHITE;
        }else{
            b[index] = (0xFF << 24) | (clampNew(c[0]) << 16) | (clampNew(c[1]) << 8) | (clampNew(c[2]));
        }

    }
    /**
     * Gives the same 0..255 range as clamp: 300 becomes 255 and -5 becomes 0.
     */
    public static int clampNew(int v){
        if(v <= 255){
            v = Math.max(v, 0);
        }else{
            v = 255;
        }
        return v;
    }


    /**
     * 可见控件转换成bitmap
     * @param widget
     * @return
     */
    public static Bitmap convertViewToBitmap(View widget) {
        // An ImageView showing a BitmapDrawable returns the drawable's own bitmap object, not a
        // new one. Any other view is drawn at its current size onto a white ARGB_8888 bitmap.
        if (widget instanceof ImageView){
            Drawable drawable = ((ImageView) widget).getDrawable();
            // Other drawable types, or a null drawable, fall through to drawing the view.
            if (drawable instanceof BitmapDrawable){
                return ((BitmapDrawable)drawable).getBitmap();
            }
        }
        // Clearing focus changes the view's state for the caller too, not only for the snapshot.
        widget.clearFocus();
        // The view must be laid out, because a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap snapshot = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Config.ARGB_8888);
        if (snapshot != null) {
            Canvas canvas = new Canvas(snapshot);
            canvas.drawColor(Color.WHITE);
            widget.draw(canvas);
            // Detaching the canvas leaves the snapshot bitmap free of the canvas.
            canvas.setBitmap(null);
        }
        return snapshot;
    }

    /**
     * 获取控件的bitmap byDrawingCache
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmapByCache(View view) {
        // The drawing cache is enabled only for this call and turned off again before returning.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置视图渲染模式。渲染模式可以设置为DRAWING_CACHE_QUALITY_HIGH，DRAWING_CACHE_QUALITY_AUTO或DRAWING_CACHE_QUALITY_LOW。 DRAWING_CACHE_QUALITY_AUTO具有最大的动态范围，并使用根据设备的不同而变化的位图配置。 DRAWING_CACHE_QUALITY_HIGH使用最高质量的存储
        Bitmap bitmap = null;
        // Returns null when the cache could not be built, for example for a view with no size.
        Bitmap bitmap1 = view.getDrawingCache();
        if (bitmap1!=null&&!bitmap1.isRecycled()){
            // A separate copy, so the returned bitmap stays valid after the cache is destroyed
            // below.
            bitmap = Bitmap.createBitmap(bitmap1);
        }
        // The cache is released before returning, so the copy is the only bitmap handed out.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


}
