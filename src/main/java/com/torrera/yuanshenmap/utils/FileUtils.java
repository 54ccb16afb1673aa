/*
 * Static java.io.File helpers for creating paths, writing and copying file contents, and deleting
 * or inspecting folder trees. Writing and copying report failure as false instead of throwing, and
 * deletion ignores the results of File.delete.
 */
package com.torrera.yuanshenmap.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils
{

	/**
	 * @param path
	 * @return 通过路径判断文件或文件夹是否存在
	 */
	public static boolean isFileExist(String path)
	{
		return new File(path).exists();
	}

	public static void createDirPath(String path)
	{
		File dirPath = new File(path);
		if(!dirPath.exists())
		{
			// mkdirs also creates any missing parents; its result is not checked.
			dirPath.mkdirs();
		}
	}

	/**
	 * 修正文件名,将冒号替换为下划线
	 *
	 * @param fileName
	 * @return
	 */
	public static String FixFileName(String fileName)
	{
		// ":" has no special meaning in a regex, so every colon is replaced; for example,
		// "12:30:05" becomes "12_30_05".
		fileName=fileName.replaceAll(":","_");


			return fileName;
	}

	public static boolean saveStringToFile(String fileDir, String xmlName, String jsonStr)
	{
		// Directory and name are joined by plain concatenation, so fileDir must end with a
		// separator, for example "/data/a/" + "b.json".
		if(!isFileExist(fileDir + xmlName))
		{
			createDirPath(fileDir);
		}
		FileWriter sw = null;
		try
		{
			// FileWriter truncates an existing file, so the string replaces the old contents; it
			// writes in the platform default charset.
			sw = new FileWriter(fileDir + xmlName);
			sw.write(jsonStr);
			sw.flush();
			return true;
		} catch(IOException e)
		{
			Log.e("FileUtils", e.getMessage());
			e.printStackTrace();
			return false;
		} finally
		{
			if(null != sw)
			{
				try
				{
					sw.close();
				} catch(IOException e)
				{
					Log.e("FileUtils", e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean copyTo(File from, File to){
		if(from==null||to==null){
			return false;
		}
		FileInputStream fi=null;
		FileOutputStream fo=null;
		try {
			fi=new FileInputStream(from);
			 fo=new FileOutputStream(to);

			byte[] buffer=new byte[40690];
			int size;
			// Copies buffer-sized chunks until read returns -1, writing only the bytes actually
			// read.
			while ((size=fi.read(buffer))!=-1){
				fo.write(buffer,0,size);
			}
			fo.flush();
			return true;
		} catch (Exception e) {
			return false;
		}finally {
			// fi or fo may still be null if opening failed; the resulting exceptions fall into the
			// empty catches.
			try {
				fi.close();
			} catch (Exception e) {
			}

			try {
				fo.close();
			} catch (Exception e) {
			}
		}
	}

	public static File saveImageToGallery(File srcFile, String path) {
		File file = new File(path);
		String parent = file.getParent();
		// Creates the parent folder and removes any existing target before copying with the
		// library copyFile.
		if (!isFileExist(parent))
			FileUtils.createDirPath(parent);
		if (file.exists())
			file.delete();
		com.torrera.lib.utils.FileUtils.copyFile(srcFile, file);
		return file;
	}


	/**
	 * 删除文件或文件夹 如果传入一个文件，直接删除 传入一个文件夹，遍历文件夹并删除文件
	 *
	 * @param path
	 */
	public static void deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		} else {
			// list returns null for an unreadable directory, which is then left alone. Only files
			// are deleted; the directories themselves stay in place.
			String[] childFilePaths = file.list();
			if (childFilePaths == null) {
				return;
			}
			for (String childFilePath : childFilePaths) {
				// list() 只返回名称，需拼接父目录
				deleteFile(new File(file, childFilePath).getPath());
			}
		}
	}


	/**
	 * 递归检查文件夹
	 * 文件夹内没有文件，或其中的子文件夹也都为空，则为空
	 *
	 * @param srcFolder
	 * @return
	 */
	public static boolean isFolderEmpty(File srcFolder) {
		// Any file anywhere in the tree makes the folder non-empty, while nested empty folders
		// count as empty. A path that does not exist returns true, because listFiles gives null.
		if (srcFolder.isFile()) {
			return false;
		}
		File[] files = srcFolder.listFiles();
		if (files == null || files.length == 0) {
			return true;
		}
		for (File file : files) {
			if (!isFolderEmpty(file)) {
				return false;
			}
		}
		return true;
	}

}
