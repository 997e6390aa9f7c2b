/*
 * Stamps text and, in one variant, an image onto a JPEG in place, then writes back its EXIF data
 * with a maker tag. Each watermark method decodes the file and draws it onto a new ARGB_8888
 * bitmap. It then adds the overlay, overwrites the same path with the compressed result, records
 * the size in width and height, and calls writeExifInfo. readExifInfo must run before the file is
 * overwritten: it keeps the ExifInterface it opens in exifInfo, and writeExifInfo saves through
 * that object. The map passed between the two methods is always empty.
 */
package com.teldeto.dualrecord.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.text.TextPaint;

import com.teldeto.dualrecord.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 水印控制画图
 */
public class NewImageCanvas {
    /**
     * The size of the last written image. Both values stay 0 until a watermark call finishes its
     * save.
     */
    private int width, height;
    private Context context;
    /**
     * The metadata handle captured by readExifInfo from the original file. writeExifInfo uses it
     * in place of a freshly opened one whenever it is set.
     */
    private ExifInterface exifInfo;

    public NewImageCanvas(Context context) {
        super();
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void watermarkBitmap(String rootPath, String empName, int textSize, String equipmentNo, String employeeNo, int quality, String longitude, String latitude, int watermarkResId) {
        Map<String, String> Exifmap = readExifInfo(rootPath);
        Bitmap src = BitmapFactory.decodeFile(rootPath); // 这里是位图信息
        Bitmap watermark = BitmapFactory.decodeResource(this.context.getResources(), watermarkResId);
        int w = src.getWidth();
        int h = src.getHeight();
        // A mutable copy is needed so the canvas can draw on it. The source is drawn first at the
        // origin, so it fills the whole copy.
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 建立一个空的BItMap
        Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上
        canvas.drawBitmap(src, 0, 0, null);
        Paint photoPaint = new Paint(); // 建立画笔
        if (watermark != null) {
            // The mark is drawn at alpha 100 of 255, 10 px from the left and 5 px above the
            // bottom. For a 1000 px tall photo and a 60 px tall mark, its top edge is at y=935.
            int hh = watermark.getHeight();
            photoPaint.setAlpha(100);
            // 在src的左下角画入水印
            canvas.drawBitmap(watermark, 10, h - hh - 5, photoPaint);
        }

        String familyName = "宋体";

        Typeface font = Typeface.create(familyName, Typeface.BOLD);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.rgb(239, 239, 239));
        textPaint.setTypeface(font);
        textPaint.setTextSize(textSize);

        if (empName == null) {
            empName = "";
        }

        // Both text lines start at x = w - textSize - 220; with w=1920 and textSize=30 that is
        // 1670. The device number's baseline is at h - textSize - 10, and the employee line sits
        // 20 px lower.
        canvas.drawText(equipmentNo, w - textSize - 220, h - textSize - 10, textPaint);

        // The employee line is "UM:" plus the number, then two spaces and the name if one is
        // given; number 123 with name X gives "UM:123  X". A null or empty employee number blanks
        // the whole line, even when a name is present.
        if (empName.equals("")) {
            empName = "UM:" + employeeNo;
        } else {
            empName = "UM:" + employeeNo + "  " + empName;
        }
        if (employeeNo == null || "".equals(employeeNo)) {
            empName = "";
        }
        canvas.drawText(empName, w - textSize - 220, h - textSize - 10 + 20, textPaint);

        // 保存绘图缓冲
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // save and restore are paired with nothing drawn between them, so the canvas state is
        // unchanged before encoding.
        canvas.restore();
        FileOutputStream out = null;

        try {
            // The source file is overwritten. The bitmaps are recycled in the finally block
            // whether or not the write succeeds.
            out = new FileOutputStream(rootPath);
            icon.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            // width and height are updated only after the stream closes without error.
            width = icon.getWidth();
            height = icon.getHeight();
            // 写回EXIF信息
            writeExifInfo(rootPath, Exifmap, empName, longitude, latitude);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            src.recycle();
            if (watermark != null) {
                watermark.recycle();
            }
            icon.recycle();
        }
    }

    /**
     * 在图片右下角绘制文字和横线并覆盖保存原图
     *
     * @param rootPath 图片路径
     * @param empName  要绘制的文字
     * @param textSize 字体大小
     * @param quality  JPEG压缩质量，0-100
     */
    public void watermarkBitmap2(String rootPath, String empName, int textSize, String equipmentNo, String employeeNo, int quality, String longitude, String latitude) {
        Map<String, String> Exifmap = readExifInfo(rootPath);
        Bitmap src = BitmapFactory.decodeFile(rootPath); // 这里是位图信息
        Bitmap watermark = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.watermark_bg);
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 建立一个空的BItMap
        Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上
        canvas.drawBitmap(src, 0, 0, null);
        Paint photoPaint = new Paint(); // 建立画笔
        if (watermark != null) {
            photoPaint.setAlpha(100);

        }
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.rgb(239, 239, 239));
        textPaint.setTypeface(font);
        textPaint.setTextSize(textSize);

        if (empName == null) {
            empName = "";
        }

        // The text starts at x = w - textSize - 450, with its baseline at h - textSize + 10. With
        // w=1920 and textSize=30, that is x=1440.
        canvas.drawText(empName, w - textSize - 350 - 100, h - textSize - 10 + 20, textPaint);

        // Two horizontal lines span the last 140 px of the width, at 3 px and 10 px above the text
        // baseline. They use the text paint, so they share its colour.
        canvas.drawLine(w - 140, h - textSize - 10 + 17, w, h - textSize - 10 + 17, textPaint);
        canvas.drawLine(w - 140, h - textSize - 10 + 10, w, h - textSize - 10 + 10, textPaint);

        // 保存绘图缓冲
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(rootPath);
            icon.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            width = icon.getWidth();
            height = icon.getHeight();
            // 写回EXIF信息
            writeExifInfo(rootPath, Exifmap, empName, longitude, latitude);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            src.recycle();
            if (watermark != null) {
                watermark.recycle();
            }
            icon.recycle();
        }
    }


    /**
     * Opens the file's EXIF data only to keep it in exifInfo. If reading fails, exifInfo keeps
     * whatever an earlier call stored. The returned map is never filled.
     */
    public Map<String, String> readExifInfo(String rootPath) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            ExifInterface exif = new ExifInterface(rootPath);
            exifInfo = exif;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 在读取到的EXIF信息中写入厂商标记并保存
     *
     * @param rootPath
     * @param map
     * @param empName
     * @param longitude
     * @param latitude
     */
    public void writeExifInfo(String rootPath, Map<String, String> map,
                              String empName, String longitude, String latitude) {
        try {
            // A fresh ExifInterface is opened on the newly written file, but a captured exifInfo
            // replaces it. That way the attributes read before the overwrite are saved back, with
            // TAG_MAKE set to eApp.
            ExifInterface exif = new ExifInterface(rootPath);
            if (exifInfo != null) {
                exif = exifInfo;
            }
            exif.setAttribute(ExifInterface.TAG_MAKE, "eApp");
            if (exif != null) {
                exif.saveAttributes();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析经纬度
     *
     * @param gpsInfo
     * @return
     */
    @SuppressWarnings("deprecation")
    private String gpsInfoConvert(double gpsInfo) {
        // The sign is dropped, so the hemisphere is lost. Location.convert with FORMAT_SECONDS
        // gives "D:M:S.s", and the fraction of the seconds is cut off. For example, 31.2345
        // becomes "31:14:4.2" and then "31/1,14/1,4/1".
        gpsInfo = Math.abs(gpsInfo);

        String dms = Location.convert(gpsInfo, Location.FORMAT_SECONDS);
        String[] splits = dms.split(":");
        String[] secnds = (splits[2]).split("\\.");
        String seconds;
        if (secnds.length == 0) {
            seconds = splits[2];
        } else {
            seconds = secnds[0];
        }

        return splits[0] + "/1," + splits[1] + "/1," + seconds + "/1";
    }
}
