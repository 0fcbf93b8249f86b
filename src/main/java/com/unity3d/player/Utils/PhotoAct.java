/*
 * Lets the player pick an image from the gallery, optionally crop it with the system crop screen,
 * and hands the result to Unity as a PNG in the app's files directory. PhotoUI stores the target
 * file name and size in fields and starts the picker; the picker result either launches the crop
 * activity or calls ScalePng, and the crop result is read back from the file URI kept in ImgCut.
 * Each path ends in one SetPhoto message to SDKManager with the file path, or an empty string on
 * cancel or failure. PhotoUI has to run first, since both results rely on the fields it set.
 */
package com.unity3d.player.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoAct extends SystemUI_Act
{
    /**
     * Request codes that route the picker and crop results in onActivityResult.
     */
    private int PhotoUI_ID = 1001;
    private int CutUI_ID = 1002;
    private Uri ImgOrigin;//裁切前的图
    private Uri ImgCut;//裁切后的图
    private String AssetTempImg = "temp.png";
    private int ImgW;
    private int ImgH;
    /**
     * A null name keeps the previous one; iW above 0 selects cropping to iW by iH, otherwise the
     * picked image is only downscaled.
     */
    public void PhotoUI(String sTempImg, int iW, int iH)
    {
        if (sTempImg != null) {
            AssetTempImg = sTempImg;
        }
        ImgW = iW;
        ImgH = iH;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PhotoUI_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == PhotoUI_ID)
        {
            if (data == null || resultCode != RESULT_OK)
            {
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }

            Uri imgUri = data.getData();
            if (imgUri == null)
            {
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }

            boolean bCut = ImgW > 0;//宽度有传，则要裁切
            if (bCut) {
                try {
                    // The crop output goes to DCIM/x4/Cut_<name>, deleted and recreated empty
                    // beforehand.
                    String sDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/x4";
                    Log.d("","U3d.Java.PhotoAct.onActivityResult.sDir="+sDir);
                    File dir = new File(sDir);
                    if(!dir.exists()) {
                        dir.mkdirs();//创建目录
                    }
                    File outfile = new File(sDir, "Cut_"+AssetTempImg);
                    try{
                        if(outfile.exists()) {
                            outfile.delete();
                        }
                        outfile.createNewFile();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    ImgCut = Uri.fromFile(outfile);
                    Log.d("","U3d.Java.PhotoAct.onActivityResult.ImgCut="+ImgCut);

                    // Kept so the crop branch can fall back to the uncropped image.
                    ImgOrigin = imgUri;
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(imgUri, "image/*");
                    //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
                    intent.putExtra("crop", "true");
                    //aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    //outputX,outputY 是剪裁图片的宽高
                    intent.putExtra("outputX", ImgW);
                    intent.putExtra("outputY", ImgH);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("circleCrop", false);
                    // The crop activity writes its output to ImgCut instead of returning the
                    // bitmap, since return-data is false.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgCut);
                    startActivityForResult(intent, CutUI_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("","U3d.Java.PhotoAct.onActivityResult.系统不让裁切则原图压缩");
                    // If the crop screen cannot be started, e.g. no app handles the crop action,
                    // the picked image is downscaled instead.
                    bCut = false;
                }
            }

            if (!bCut) {
                ScalePng(imgUri);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == CutUI_ID)
        {
            if (resultCode != RESULT_OK) {
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            //路径：getApplicationContext().getFilesDir().getPath()，注意要加/
            String sPath = getApplicationContext().getFilesDir().getPath();//文件存放路径
            String sFile = sPath+"/"+AssetTempImg;
            Bitmap bmp = null;
            // The cropped image is read from the file behind ImgCut; the returned intent is not
            // used.
            try (InputStream in = getContentResolver().openInputStream(ImgCut)) {
                bmp = BitmapFactory.decodeStream(in);
            }catch(Exception e){
                try {
                    e.printStackTrace();
                    Log.d("","U3d.Java.PhotoAct.onActivityResult.系统不让裁切则原图压缩");
                    // On a read failure the original picked image is processed instead, and
                    // ScalePng sends the SetPhoto message itself.
                    ScalePng(ImgOrigin);
                    return;
                } catch(Exception e2){
                    e2.printStackTrace();
                }

                // Reached only if the fallback throws.
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            try {
                File path = new File(sPath);//文件存放路径
                if (!path.exists()) {
                    path.mkdirs();//文件夹
                }
                if (bmp != null)
                {
                    // Writes the crop as lossless PNG to <files dir>/<name>, replacing any earlier
                    // file of that name.
                    try (FileOutputStream fileOut = new FileOutputStream(sFile)) {//文件存放路径
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                        fileOut.flush();
                    }
                }
                else
                {
                    // An empty or undecodable crop output writes no file and sends an empty path.
                    UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }

            UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", sFile);
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //跳过裁切按实际情况png
    void ScalePng(Uri imgUri) {
        //路径：getApplicationContext().getFilesDir().getPath()，注意要加/
        String sPath = getApplicationContext().getFilesDir().getPath();//文件存放路径
        String sFile = sPath+"/"+AssetTempImg;

        // The downscale target width is taken from ImgH.
        int dstW = ImgH;
        try {
            Bitmap bmp;
            try (InputStream in = getContentResolver().openInputStream(imgUri)) {
                bmp = BitmapFactory.decodeStream(in);
            }
            File path = new File(sPath);//文件存放路径
            if (!path.exists()) {
                path.mkdirs();//文件夹
            }
            if (bmp != null)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap goes through an in-memory JPEG so its bounds can be decoded from a
                // fresh stream; this drops any transparency.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法,把bitmap转换成JPEG流
                ByteArrayInputStream isBm = new ByteArrayInputStream( baos.toByteArray());//又把流读回来
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;  //只解析图片边沿,获取宽高
                BitmapFactory.decodeStream(isBm, null, options);
                options.inJustDecodeBounds = false;//要用这个结构体选项变量，还必须把它解析一次
                // E.g. width 1920 and dstW 500 give 3.84, cast to 3, which the decoder applies as
                // 2, so the saved width is 960; the full decode then reads a new stream because
                // the bounds pass used up the first.
                if (options.outWidth * 1.f > dstW) {
                    //实际使用的inSampleSize值会向下取整为2的幂次方
                    options.inSampleSize = (int)(options.outWidth * 1.f / dstW);
                }
                else {
                    options.inSampleSize = 1;
                }
                //获取新的bitmap
                bmp = BitmapFactory.decodeStream(new ByteArrayInputStream( baos.toByteArray()), null, options);
                try (FileOutputStream fileOut = new FileOutputStream(sFile)) {//文件存放路径
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                    fileOut.flush();
                }
            }
            else
            {
                // A picked file that is no image writes no file and sends an empty path.
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
            return;
        }

        // Success sends the full path of the written PNG.
        UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", sFile);
    }
}
