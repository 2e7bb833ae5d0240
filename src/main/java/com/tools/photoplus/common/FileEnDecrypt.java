/*
 * Declares native encryption and decryption entry points for strings, video files and byte arrays,
 * implemented in the "endecrypt" library that loads when the class initialises. main is a
 * standalone routine. It reads a file from external storage, encrypts the bytes with encryptByte
 * and a fixed key string, and writes the result to a second file.
 */
package com.tools.photoplus.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 视频文件加解密
 *
 */
public class FileEnDecrypt {
    static {
        //加载本地库libendecrypt.so
        System.loadLibrary("endecrypt");
    }

    /**
     * The buffer is sized from available() and filled with one read call, which may return fewer
     * bytes than that. Every exception is only printed.
     */
    public static void main(String[] args) {
        try {
            FileInputStream fs = new FileInputStream("/sdcard/a.png");
            byte[] data = new byte[fs.available()];
            fs.read(data);
            fs.close();

            NLog.i("encrypt a.png file.length:%d",data.length);

            byte[] encrypted =  FileEnDecrypt.encryptByte(data,"ZGl6aGFuYmluQGZvdG9hYmxlLmNvbQ==");

            FileOutputStream fos = new FileOutputStream("/sdcard/a_.png");
            try {
                fos.write(encrypted);
            } finally {
                fos.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If the native library failed to load, class initialisation throws, so none of these methods
     * can be called.
     */
    public static native  String encryptStr2(String s);
        // 明文compStr
    public static native  int compStr(String key);

    //明文加密key
    public static native  String getKeyStrByName(String name);
    //明文加密
    public static native  String encryptStr(String key,String name);
    //明文解密
    public static native  String decryptStr(String key,String data);

    //视频加密
    public static native  boolean encryptVideo(String file_path,String file_path_out);
    //视频解密
    public static native  boolean decryptVideo(String file_path,String file_path_out);

    //文件加密
    public static native  byte[] encryptByte(byte[] file_path,String file_path_out);
    //文件解密
    public static native  byte[] decryptByte(byte[] file_path,String file_path_out);
}
