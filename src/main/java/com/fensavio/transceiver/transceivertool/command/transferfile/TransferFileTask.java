/*
 * Uploads log files from the app's storage, driven by a string map of task parameters.
 * checkParamValid must run first: it checks the required keys, writes defaults back into data and
 * copies the values into the fields that executeTask reads. executeTask checks the path, turns it
 * into absolute form and lists the matching files, newest first. If several files match, it queues
 * one child task per file, each with its own destName, authCode and logPath. If one file matches,
 * it zips that file under the external files directory and uploads it with ReportBase.upload2Tdm.
 * The result map is created with empty values in the constructor and filled in as the run goes;
 * status and errorCode give the outcome.
 */
package com.fensavio.transceiver.transceivertool.command.transferfile;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TransferFileTask extends TNetCommandTask
{
    /**
     * These fields keep their empty or zero values until checkParamValid returns true.
     */
    private String logPathParam = "";
    private String authCodeParam = "";
    private String authCodesParam = "";
    private String urlParam = "";
    private String destNameParam = "";
    private String methodParam = "";
    /**
     * After validation this is always between 1 and 10, and 10 is used whenever the input is
     * missing, invalid or out of range.
     */
    private int maxFileNumParam = 0;
    /**
     * Limit in bytes on the source file size, from 1 to 104857600 after validation.
     */
    private long maxFileSizeParam = 0;
    /**
     * Every result key starts as an empty string, so a report made after an early failure still
     * has all the keys; data copies dataMap, so changes made here do not change the caller's map.
     */
    public TransferFileTask(String _uuid, long _taskId, String _type, Map<String, String> dataMap,String _taskScene)
    {
        name = _uuid;
        taskScene=_taskScene;
        taskID = _taskId;
        type = _type;
        result = new HashMap<>();
        data=new HashMap<>();
        data.putAll(dataMap);
        result.put("taskScene",_taskScene);
        result.put("taskid",String.valueOf(_taskId));
        // Each task gets a new event id, including the child tasks that executeTask creates for
        // several files.
        result.put("event_id", CosSigUtil.getUUID());
        result.put("event_type",_uuid);
        result.put("network_type","");
        result.put("client_addr","");
        result.put("filename","");
        result.put("filesize","");
        result.put("client_path","");
        result.put("server_path","");
        result.put("upload_time","");
        result.put("event_code","");
        result.put("event_total_time","");

    }

    /**
     * Writes the first maxFileNum files of fileList into one zip at zipPath, each entry named by
     * the file's base name, and returns an ErrorCode key. Example: with three files and maxFileNum
     * 2 the loop breaks after the second file is written.
     */
    private int compressFile(ArrayList<UploadFileInfo> fileList,String zipPath,int maxFileNum)
    {
        int errorCode= ErrorCode.SUCCESS.getKey();
        File fileZip = new File(zipPath);
        ZipOutputStream zipOutputStream = null;
        FileInputStream fileStream = null;

        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(fileZip));
            int maxFileCount = 0;
            for (UploadFileInfo fileInfo:fileList) {
                // fileStream is reassigned for each file, so the finally block only sees the last
                // stream opened.
                fileStream = new FileInputStream(fileInfo.fileHandle);
                zipOutputStream.putNextEntry(new ZipEntry(fileInfo.fileHandle.getName()));

                //读取文件内容，并写到压缩文件内
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = fileStream.read(buf)) != -1) {
                    zipOutputStream.write(buf, 0, len);
                }
                fileStream.close();
                ++maxFileCount;
                // The count is checked after a file is written, so a non-empty list always
                // produces at least one entry, even when maxFileNum is 0 or less.
                if(maxFileCount>=maxFileNum)
                {
                    break;
                }
            }
            zipOutputStream.close();
        } catch (FileNotFoundException e) {
            errorCode=ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
        } catch (IOException e)
        {
            errorCode=ErrorCode.ERROR_SYSTEM_IO.getKey();
        } finally{
            // Runs on success and on failure so that streams left open by an exception are closed;
            // an IOException here is only printed and does not change the returned code.
            try{
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  errorCode;
    }

    /**
     * Returns true only when the path may be read. The external files dir and the package name
     * must both be known, and the path may not contain "..". An absolute path must lie inside the
     * parent of the external files dir or inside the app's data dir. Any relative path passes,
     * because executeTask later puts the external files dir in front of it. Example: with
     * exFileDir "/s/pkg/files", "/s/pkg/cache/a.log" passes.
     */
    private boolean checkFileGDPR(String testPath) {
        String exFileDir = FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext());
        String pkgName = TransceiverManager.getInstance().getAppContext().getPackageName();
        if (exFileDir == null || exFileDir.length() == 0 || pkgName == null || pkgName.length() == 0) {
            return false;
        }
        // This is a plain substring test, so a file name such as "a..log" is rejected as well.
        if (testPath.contains("..")) {
            return false;
        }

        if (testPath.startsWith("/")) {
            String exParent = new File(exFileDir).getParent();
            String dataDir = TransceiverManager.getInstance().getAppContext().getApplicationInfo().dataDir;
            return isInsideDir(exParent != null ? exParent : exFileDir, testPath)
                    || (dataDir != null && isInsideDir(dataDir, testPath));
        }

        return true;
    }

    /**
     * Canonical paths resolve "." segments and symlinks before the prefix test. Adding the
     * separator makes "/data/app2" not count as inside "/data/app", and dirPath itself does not
     * count as inside. Neither path has to exist, and an IOException counts as outside.
     */
    private boolean isInsideDir(String dirPath, String testPath) {
        try {
            String basePath = new File(dirPath).getCanonicalPath();
            String targetPath = new File(testPath).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds up the sizes recorded for the first maxFileNum entries. Example: sizes 5, 7 and 9 with
     * maxFileNum 2 give 12. A maxFileNum outside 1..10 gives 0, which executeTask then rejects as
     * a size failure.
     */
    private long getFileSize(ArrayList<UploadFileInfo> fileList,int maxFileNum)
    {
        if(maxFileNum<1||maxFileNum>10)
            return 0;

        long fileSizeSum=0;
        int count=0;
        for (UploadFileInfo fileInfo:fileList)
        {
            if(count<maxFileNum)
            {
                fileSizeSum+=fileInfo.fileSize;
                count++;
            }
            else
            {
                break;
            }
        }
        return  fileSizeSum;

    }


    /**
     * Builds a list of regular files, newest first. An existing path gives the file itself, or the
     * files directly inside the directory, with no recursion. A path that does not exist is read
     * as parent directory plus a regex that must match whole file names. Example:
     * "/a/b/app.*\.log" lists the files in /a/b whose names match "app.*\.log".
     */
    private ArrayList<UploadFileInfo> getFileListOrderByTimeDesc(String logPath)
    {
        ArrayList<UploadFileInfo> fileList=new ArrayList<UploadFileInfo>();
        if(logPath!=null&&logPath.endsWith("/"))
            logPath=logPath.substring(0,logPath.length()-1);
        if(!FileUtil.checkFileExsits(logPath))//路径不存在时，把最后一段当作文件名正则，在上级目录中匹配
        {
            String []pathArray=logPath.split("/");
            // A leading slash makes the first element empty, so "/a/x" gives three parts and
            // passes, while "/x" gives two and returns an empty list.
            if(pathArray.length<3)
            {
                return fileList;
            }
            String regexFormat=pathArray[pathArray.length-1];
            Pattern patternName;
            try {
                patternName = Pattern.compile(regexFormat);
            }catch (Exception e)
            {
                e.printStackTrace();
                return  fileList;
            }
            StringBuilder pathNf=new StringBuilder();
            // Empty segments are skipped, so repeated slashes collapse and the rebuilt parent path
            // is always absolute.
            for(int i=0;i<pathArray.length-1;++i)
            {
                if(pathArray[i].length()>0)
                {
                    pathNf.append("/");
                    pathNf.append(pathArray[i]);
                }
            }

            File fileHandle=new File(pathNf.toString());
            // If the parent turns out to be a file, it is added without checking the pattern.
            if (fileHandle.isFile()) {
                fileList.add(new UploadFileInfo(fileHandle));
            }
            else if (fileHandle.isDirectory()) {
                File[] tmpList = fileHandle.listFiles();
                if (tmpList == null) {
                    return fileList;
                }
                for (File file : tmpList) {
                    if (file.isFile() && patternName.matcher(file.getName()).matches()) {
                        fileList.add(new UploadFileInfo(file));
                    }
                }
            }
            // An ascending sort by modifyTime and then a reverse gives newest first; files with
            // equal times end up in the reverse of their listing order.
            Collections.sort(fileList);
            Collections.reverse(fileList);
            return fileList;
        }

        File file=new File(logPath);
        if (file.isFile()) {
            fileList.add(new UploadFileInfo(file));
        } else if (file.isDirectory()) {
            File[] tmpList = file.listFiles();
            if (tmpList == null) {
                return fileList;
            }

            for (File tmpFile : tmpList) {
                if (tmpFile.isFile()) {
                    fileList.add(new UploadFileInfo(tmpFile));
                }
            }
        }

        Collections.sort(fileList);
        Collections.reverse(fileList);
        return fileList;
    }


    /**
     * Returns false if type is missing, or if logPath, authCode, authCodes, url or destName is
     * missing or empty. bucket, method, maxFileNum, maxFileSize and sensitiveInfo get defaults
     * written back into data, so child tasks built from a copy of data receive the settled values.
     */
    @Override
    public boolean checkParamValid() {
        if(data==null)
        {
            return false;
        }
        if(!data.containsKey("type"))//校验type
        {
            return false;
        }
        if(!data.containsKey("logPath")||data.get("logPath")==null||data.get("logPath").length()<1)
        {
            return false;
        }
        logPathParam=data.get("logPath");
        if(!data.containsKey("authCode")||data.get("authCode")==null||data.get("authCode").length()<1)
        {
            return false;
        }
        authCodeParam=data.get("authCode");
        if(!data.containsKey("authCodes")||data.get("authCodes")==null||data.get("authCodes").length()<1)
        {
            return false;
        }
        authCodesParam=data.get("authCodes");
        if(!data.containsKey("url")||data.get("url")==null||data.get("url").length()<1)
        {
            return false;
        }
        urlParam=data.get("url");
        if(!data.containsKey("destName")||data.get("destName")==null||data.get("destName").length()<1)
        {
            return false;
        }
        destNameParam=data.get("destName");
        if (!data.containsKey("bucket")||data.get("bucket")==null||data.get("bucket").length()<1)
        {
            data.put("bucket","transceivertool");
        }
        if (!data.containsKey("method")||data.get("method")==null||data.get("method").length()<1)
        {
            data.put("method","tdm-binary");
        }
        methodParam=data.get("method");

        try {
            // A missing key gives parseInt(null), which throws and falls back to 10. Examples: "3"
            // stays 3, while "0", "11" and "abc" all become 10.
            int tmpMaxFileNum=Integer.parseInt(data.get("maxFileNum"));
            if (tmpMaxFileNum>=1 && tmpMaxFileNum<=10)
            {
                maxFileNumParam=tmpMaxFileNum;
            }
            else
            {
                data.put("maxFileNum",String.valueOf(10));
                maxFileNumParam=10;
            }
        }catch (Exception e)
        {
            data.put("maxFileNum",String.valueOf(10));
            maxFileNumParam=10;
        }

        try {
            // Values too large for an int throw, so they also fall back to the default limit.
            int tmpMaxFileSize=Integer.parseInt(data.get("maxFileSize"));
            if (tmpMaxFileSize>=1 && tmpMaxFileSize<=104857600)
            {
                maxFileSizeParam=tmpMaxFileSize;
            }
            else
            {
                data.put("maxFileSize",String.valueOf(104857600));
                maxFileSizeParam= 104857600L;
            }
        }catch (Exception e)
        {
            data.put("maxFileSize",String.valueOf(104857600));
            maxFileSizeParam= 104857600L;
        }
        if (!data.containsKey("sensitiveInfo")||data.get("sensitiveInfo")==null)
        {
            data.put("sensitiveInfo","");
        }
        return true;
    }

    /**
     * Every early return still passes through the finally block, which records event_code and
     * event_total_time.
     */
    @Override
    public void executeTask() {
        long taskStartTime=System.currentTimeMillis();
        LogUtil.i("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Begin: msg=%s,startTimeStamp=%d",taskID,data.toString(),taskStartTime));
        try {
            if (!checkFileGDPR(logPathParam)) {
                LogUtil.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: checkFileGDPR fail",taskID));
                status = TaskStatus.FAILED.getKey();
                errorCode= ErrorCode.ERROR_PRIVATE_FILE.getKey();
                return;
            }
            result.put("filename",data.get("logPath"));
            result.put("client_path",data.get("logPath"));
            result.put("server_path",data.get("destName"));
            result.put("network_type",TransceiverManager.getInstance().netaccesstype);
            result.put("client_addr",TransceiverManager.getInstance().localIp4);
            // checkFileGDPR has already rejected a null or empty external files dir, so a relative
            // path always gets a real prefix here.
            String realLogPath = logPathParam.startsWith("/") ?
                    logPathParam :
                    FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext())
                            + File.separator
                            + logPathParam;
            ArrayList<UploadFileInfo> fileList = getFileListOrderByTimeDesc(realLogPath);
            if(fileList.size()==0)
            {
                LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: Get src filelist is empty",taskID));
                status = TaskStatus.FAILED.getKey();
                errorCode=ErrorCode.ERROR_SYSTEM_FILELIST_EMPTY.getKey();
                return;
            }

            if(fileList.size()>1)//多个文件
            {
                // The first element of the split is ignored and codes start at index 1, and
                // String.split drops trailing empty strings. Example: "x;;c1;;c2" gives three
                // elements, so two codes, which is enough only if maxFileNum is 2 or less,
                // whatever the number of files found.
                String[] authCodeArray = authCodesParam.split(";;");
                int authCodesNum=authCodeArray.length-1;
                if(authCodesNum<maxFileNumParam)
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: maxFileNum=%d,authcode.size=%d",taskID,maxFileNumParam,authCodeArray.length));
                    status = TaskStatus.FAILED.getKey();
                    errorCode=ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                    return;
                }

                int fileIndex=0;
                for (UploadFileInfo tmpLogPath:fileList)
                {
                    if(fileIndex>=fileList.size()||fileIndex>=maxFileNumParam)
                        break;

                    // Child names get a 1-based suffix, for example "logs_1" and "logs_2". Because
                    // fileIndex stays below maxFileNum and the code count is at least maxFileNum,
                    // authCodeArray[fileIndex+1] is always in range.
                    String destName=String.format(Locale.getDefault(),"%s_%d",destNameParam,fileIndex+1);
                    String logPath=tmpLogPath.fileHandle.getPath();
                    String authCodeTmp=authCodeArray[fileIndex+1];
                    Map<String, String> dataMap=new HashMap<String, String>(data);
                    dataMap.put("authCode",authCodeTmp);
                    dataMap.put("destName",destName);
                    dataMap.put("logPath",logPath);
                    // Each child receives the path of one file, so when it runs it finds a single
                    // file and takes the zip-and-upload branch.
                    TransferFileTask task=new TransferFileTask(name,taskID,"log",dataMap,taskScene);
                    TransceiverManager.getInstance().addTaskList(1,task);
                    fileIndex++;
                    LogUtil.i("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d add task: logPath=%s,destName=%s",taskID,logPath,destName));
                }
                // The parent is marked DONE once the children are queued, not after their uploads
                // finish.
                status = TaskStatus.DONE.getKey();
                errorCode=ErrorCode.SUCCESS.getKey();
                return;
            }
            else
            {
                // Only one file is listed on this branch, so the sum is that file's size; an empty
                // file fails the check below because its size is under 1.
                long fileSize= getFileSize(fileList,maxFileNumParam);
                result.put("filesize",String.valueOf(fileSize));
                if(fileSize >maxFileSizeParam || fileSize <1)
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: Src fileSize is not ok: %d",taskID,fileSize));
                    status = TaskStatus.FAILED.getKey();
                    errorCode=ErrorCode.ERROR_SYSTEM_FILE_SIZE.getKey();
                    return;
                }

                String exFileDir= FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext());
                if(exFileDir==null||exFileDir.length()==0)
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: can not get exFileDir",taskID));
                    status = TaskStatus.FAILED.getKey();
                    errorCode=ErrorCode.ERROR_SYSTEM_IO.getKey();
                    return;
                }
                String zipDir;
                // The trailing-slash test avoids a doubled separator, so the zip folder is always
                // "<exFileDir>/ENQSDK/zipfiles/".
                if(exFileDir.endsWith("/"))
                {
                    zipDir=String.format("%sENQSDK/zipfiles/",exFileDir);
                }
                else
                {
                    zipDir=String.format("%s/ENQSDK/zipfiles/",exFileDir);
                }

                File file = new File(zipDir);
                if(!file.exists()){//如果文件夹不存在，则创建新的的文件夹
                    // The result of mkdirs is only logged; a folder that was not created shows up
                    // later as a compressFile failure.
                    boolean sign=file.mkdirs();//创建文件夹
                    LogUtil.v("ENQSDK",String.valueOf(sign));
                }
                String zipPath=String.format("%s%s",zipDir,destNameParam);
                // destName is appended as given, so a value such as "../x" resolves outside zipDir
                // and is rejected here.
                if(!isInsideDir(zipDir,zipPath))
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: invalid destName %s",taskID,destNameParam));
                    status = TaskStatus.FAILED.getKey();
                    errorCode=ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                    return;
                }
                errorCode=compressFile(fileList,zipPath,maxFileNumParam);
                long uploadBeginmsec=System.currentTimeMillis();
                LogUtil.v("ENQSDK",String.valueOf(uploadBeginmsec));
                // A failure code from compressFile, or a zip that does not exist afterwards, is
                // reported as ERROR_SYSTEM_COMPRESS, which replaces the more specific code.
                if(errorCode!=ErrorCode.SUCCESS.getKey()||!FileUtil.checkFileExsits(zipPath))
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: Compress zip file %s",taskID,zipPath));
                    status = TaskStatus.FAILED.getKey();
                    errorCode= ErrorCode.ERROR_SYSTEM_COMPRESS.getKey();
                    return;
                }

                long zipFileSize=FileUtil.getFileSize(zipPath);
                // The compressed file has its own limit of 1 to 20971520 bytes, separate from the
                // source limit maxFileSizeParam.
                if(zipFileSize>20971520L||zipFileSize<1)
                {
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Failed: compressed filesize is not ok: %d",taskID,zipFileSize));
                    status = TaskStatus.FAILED.getKey();
                    errorCode=ErrorCode.ERROR_SYSTEM_FILE_SIZE.getKey();
                    return;
                }

                errorCode=ReportBase.getInstance().upload2Tdm(zipPath,destNameParam,urlParam,authCodeParam,methodParam);
                long uploadEndmsec=System.currentTimeMillis();
                // upload_time also counts the zip size check done after uploadBeginmsec was taken,
                // not only the upload call.
                result.put("upload_time",String.valueOf(uploadEndmsec-uploadBeginmsec));
                if(errorCode==ErrorCode.SUCCESS.getKey())
                {
                    status = TaskStatus.DONE.getKey();
                }
                else if(errorCode==ErrorCode.ERROR_HTTP_RESP_NULL.getKey())//服务器没返回，重试
                {
                    status = TaskStatus.REDO.getKey();
                    LogUtil.e("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Fail:response is null(timeout) ",taskID));
                }
                else
                {
                    status = TaskStatus.FAILED.getKey();
                    LogUtil.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Faild:cos server error(reporter invalid/auth fail/parse fail) ",taskID));
                }
            }
        }
        catch (Exception ex)
        {

            // Any exception not handled above ends the task with an unknown-failure code; it is
            // logged at info level.
            errorCode=ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            status = TaskStatus.FAILED.getKey();
            LogUtil.i("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d Fail:%s",taskID,ex.toString()));
        }
        finally
        {
            LogUtil.i("ENQSDK",String.format(Locale.getDefault(),"TaskId=%d End ",taskID));
            result.put("event_code", String.valueOf(errorCode));
            long taskFinishTime=System.currentTimeMillis();
            result.put("event_total_time",String.valueOf(taskFinishTime-taskStartTime));
        }
    }

    /**
     * Records a file's modification time and length when created, so the size check uses these
     * recorded values rather than the file's later state.
     */
    public static class UploadFileInfo implements Comparable<UploadFileInfo>
    {
        private File fileHandle;
        private long modifyTime;
        private long fileSize;

        private UploadFileInfo(File rawFile)
        {
            fileHandle = rawFile;
            // File.lastModified and File.length return 0 for a file that cannot be read, so such a
            // file sorts as oldest and fails the size check.
            modifyTime = rawFile.lastModified();
            fileSize = rawFile.length();
        }

        @Override
        public int compareTo(UploadFileInfo another)
        {
            // Files with equal modification times compare as equal, so the sort keeps their
            // listing order.
            if (modifyTime == another.modifyTime)
            {
                return 0;
            }
            if (modifyTime > another.modifyTime)
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
    }
}
