/*
 * Turns a flat config string of comma-separated key:value pairs into a map and answers typed
 * lookups with caller-supplied defaults. The string is passed in directly or taken from the first
 * line of a file. The static helpers find, create and delete such files under a fixed hm_rtc_debug
 * folder in external storage. Each getter falls back to its default when the key is absent or its
 * value cannot be converted, so a malformed entry shows up only as the default.
 */
package org.webrtc.privilin;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.hmwebrtc.Logging;

public class FiledStringParser {
    private static final String TAG = "FiledStringParser";
    /**
     * One entry per key; when a key appears twice in the string, the later pair overwrites the
     * earlier one.
     */
    private Map<String,String> mFileds;

    public FiledStringParser(File file,String defaultValue){
        // Only the first line of the file is read, so pairs on later lines are never parsed.
        String fileContent = readFileByLines(file);
        // A missing file gives "" and an empty file gives null; both end up parsing the default,
        // and a null default yields an empty map.
        if(TextUtils.isEmpty(fileContent)){
            if(defaultValue == null){
                defaultValue ="";
            }
            Logging.e(TAG,"FiledStringParser file content is null. default value:"+defaultValue);
            fileContent = defaultValue;
        }else {
            Logging.e(TAG,"FiledStringParser file content:"+fileContent);
        }
        mFileds = new HashMap<>();
        parseConfig(fileContent);
    }

    public FiledStringParser(String param){
        Logging.e(TAG,"FiledStringParser:"+(param == null?"null":param));
        mFileds = new HashMap<>();
        parseConfig(param);
    }

    private void parseConfig(String param){
        if(param == null)
            return;
        // Pairs are split on commas and then on colons, so neither a key nor a value can contain
        // these characters.
        String[] filedPair = param.split(",");
        if(filedPair == null || filedPair.length == 0)
            return;

        for(String str:filedPair){
            String[] filed = str.split(":");
            // Example: "a:1,b:x:y,c,:v,d:" stores a=1 and ""=v. "b:x:y" has three parts and "c"
            // has one, so both are skipped. "d:" is skipped because split drops the trailing empty
            // string and leaves one part.
            if(filed.length == 2){
                mFileds.put(filed[0],filed[1]);
            }
        }
    }

    public String getStringValue(String key,String defaultValue){
        String value = defaultValue;
        if(mFileds.containsKey(key)){
            String tmp = mFileds.get(key);
            if(tmp != null){
                value = tmp;
            }
        }
        return value;
    }

    /**
     * 读取路径，将"\"和"|"替换为"/"
     */
    public String getPathValue(String key,String defaultValue){
        // The default also passes through the replacement. For example, the value dir\sub|log
        // comes back as dir/sub/log.
        String value = getStringValue(key,defaultValue);
        if(value != null)
            value = value.replace("\\","/").replace("|","/");
        return value;
    }

    public int getIntValue(String key,int defaultValue){
        int value = defaultValue;
        if(mFileds.containsKey(key)){
            String valueStr = mFileds.get(key);
            if(valueStr != null){
                try{
                    // A value that is not a valid int, such as "12a" or one beyond the int range,
                    // leaves the default in place.
                    value = Integer.parseInt(valueStr);
                }catch (Exception e){
                }
            }
        }
        return value;
    }

    public long getLongValue(String key,long defaultValue){
        long value = defaultValue;
        if(mFileds.containsKey(key)){
            String valueStr = mFileds.get(key);
            if(valueStr != null){
                try{
                    value = Long.parseLong(valueStr);
                }catch (Exception e){
                }
            }
        }
        return value;
    }

    public boolean getBoolValue(String key,boolean defaultValue){
        boolean value = defaultValue;
        if(mFileds.containsKey(key)){
            String valueStr = mFileds.get(key);
            if(valueStr != null){
                try{
                    // Matching is case-insensitive. For example, "TRUE" gives true, "0" gives
                    // false, "2" gives true, and "yes" fails to parse and keeps the default.
                    if(valueStr.equalsIgnoreCase("true")){
                        value = true;
                    }else if(valueStr.equalsIgnoreCase("false")){
                        value = false;
                    }else {
                        int valueInt = Integer.parseInt(valueStr);
                        value = (valueInt != 0);
                    }
                }catch (NumberFormatException e){
                }
            }
        }
        return value;
    }

    public static String readFileByLines(File file) {
        BufferedReader reader = null;
        String outString = "";
        // A null or missing file returns "", not null.
        if (file != null && file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                // readLine returns null for an empty file, so callers can receive null here.
                outString = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
        return outString;
    }

    public static File getConfigFile(String fileName){
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String dirPath = rootPath + File.separator +"hm_rtc_debug";
        String filePath = dirPath + File.separator+fileName;
        File file = new File(filePath);
        // A path that exists but is a directory is treated as having no config file.
        if(file.exists() && file.isFile()){
            return file;
        }
        return null;
    }

    public static boolean isExistConfigFile(String fileName){
        File file = getConfigFile(fileName);
        return file != null;
    }

    public static boolean createConfigFile(String fileName,String value){
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String dirPath = rootPath + File.separator +"hm_rtc_debug";
        String filePath = dirPath + File.separator+fileName;
        try{
            File file = new File(filePath);
            // The hm_rtc_debug directory is not created here; if it is absent, createNewFile
            // throws and the method returns false.
            if(!file.exists()){
                file.createNewFile();
            }
            // With append set to false, the file is overwritten, so its content becomes exactly
            // the given value.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file,false));
            try{
                writer.write(value);
            }finally {
                writer.close();
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean deleteConfigFile(String fileName){
        File config = getConfigFile(fileName);
        if(config != null){
            config.delete();
        }
        // true is returned whether or not the file existed or the delete succeeded.
        return true;
    }

    public static boolean createDir(String dirPath){
        try{
            File file = new File(dirPath);
            if(file.exists()){
                return file.isDirectory();
            }
            // mkdir creates only the last path level; the isDirectory check also counts a
            // directory created by someone else between the two calls.
            return file.mkdir() || file.isDirectory();
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 删除dir下的文件及该目录
     */
    public static boolean deleteDir(String dirPath) {
        try{
            File file = new File(dirPath);
            // Only plain files directly inside are removed, because deleteFile skips directories.
            // A nested subdirectory therefore makes the final delete fail and return false, and a
            // null listing throws and is reported as false.
            if(file.exists() && !file.isFile()){
                File[] listFile = file.listFiles();
                for (File f : listFile){
                    deleteFile(f);
                }
                return file.delete();
            }

            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        try{
            File file = new File(filePath);
            if(file.exists() && !file.isDirectory()){
                return file.delete();
            }

            return false;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        if(file == null){
            return false;
        }
        try{
            if(file.exists() && !file.isDirectory()){
                return file.delete();
            }

            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Builds the same path as getConfigFile but without checking that the file exists.
     */
    public static String getConfigFilePath(String fileName){
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String dirPath = rootPath + File.separator +"hm_rtc_debug";
        String filePath = dirPath + File.separator+fileName;

        return filePath;
    }
}
