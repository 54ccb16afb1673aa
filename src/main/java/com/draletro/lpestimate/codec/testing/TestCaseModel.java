/*
 * Finds the benchmark videos. unzipAssets extracts the configured zip into the test directory.
 * loadTestCases lists that directory and parses each entry named in the form name-resolution-fps
 * into a TestCase. levelOf maps a case's width and frame rate to a VideoLevel.
 */
package com.draletro.lpestimate.codec.testing;

import android.content.Context;

import com.draletro.lpestimate.VideoLevel;
import com.draletro.lpestimate.config.TestConfig;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.lpestimate.util.Logger2;
import com.draletro.lpestimate.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用例加载
 */
public class TestCaseModel {

    // 文件夹名称格式:  名称-分辨率-帧率

    public static VideoLevel levelOf(TestCase testCase) {
        // Only the four combinations of 1080 or 720 width with 30 or 60 fps map to a level.
        // Anything else returns null, including a case whose unrecognized token left width or fps
        // at 0.
        if (testCase.width == 1080 && testCase.fps == 60) {
            return VideoLevel.P1080_60;
        } else if (testCase.width == 1080 && testCase.fps == 30) {
            return VideoLevel.P1080_30;
        } else if (testCase.width == 720 && testCase.fps == 60) {
            return VideoLevel.P720_60;
        } else if (testCase.width == 720 && testCase.fps == 30) {
            return VideoLevel.P720_30;
        }
        return null;
    }

    private static TestCase parseTestCase(String path) {
        String[] paths = path.split("/");
        // Only the last path segment is parsed: ".../clip-1080p-60fps" gives name "clip", width
        // 1080, height 1920 and fps 60.
        String[] names = paths[paths.length - 1].split("-");

        // Entries without exactly three dash-separated parts are skipped.
        if (names == null || names.length != 3) {
            return null;
        }

        TestCase testCase = new TestCase();
        testCase.path = path;
        testCase.name = names[0];
        // An unrecognized resolution or frame-rate token does not reject the case; the field just
        // stays 0.
        if (StringUtil.isEqual(names[1], "1080p")) {
            testCase.width = 1080;
            testCase.height = 1920;
        } else if (StringUtil.isEqual(names[1], "720p")) {
            testCase.width = 720;
            testCase.height = 1280;
        }

        if (StringUtil.isEqual(names[2], "30fps")) {
            testCase.fps = 30;
        } else if (StringUtil.isEqual(names[2], "60fps")) {
            testCase.fps = 60;
        }

        return testCase;

    }

    /**
     * If extraction throws, the stack trace is printed and false is returned, so the presenter
     * loads no test cases.
     */
    public static boolean unzipAssets(Context context) {
        try {
            FileUtil.unZipFolder(TestConfig.getTestDir(context) + File.separator + TestConfig.getZipName(), TestConfig.getTestDir(context));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<TestCase> loadTestCases(String assetPath) {
        File file = new File(assetPath);
        ArrayList<String> paths = new ArrayList<>();

        // A missing directory, or a path that lists no files, gives an empty list rather than an
        // error.
        if (file.exists()) {
            File[] fs = file.listFiles();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    paths.add(fs[i].getPath());
                }
            }
        }

        Logger2.debug("TestCaseModel", paths.toString());

        List<TestCase> testCases = new ArrayList<>();
        for (String p : paths) {
            if (parseTestCase(p) != null) {
                testCases.add(parseTestCase(p));
            }
        }
        return testCases;
    }

    public static class TestCase {

        public String path;
        public String name;
        public int fps;
        public int width;
        public int height;
        public boolean done;

    }
}
