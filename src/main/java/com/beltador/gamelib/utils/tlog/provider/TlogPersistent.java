/*
 * Keeps an install record (first-install flag, first device and box ids, creation time) as JSON in
 * two copies: one in the app's internal files directory and, when external storage is mounted, one
 * in the public Downloads directory named after the package. getData() works under the class lock.
 * It reads both copies, prefers the external one, recomputes the install status from the two
 * files' creation times, fills any missing fields, writes both copies back and caches the result
 * in a volatile field. Once the cached record passes isAllFieldsQualified(), later calls return it
 * without touching storage.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TlogPersistent {
    /**
     * Parent of the external copy, and also the directory whose write access uninstall() checks.
     */
    public static final File DOWNLOADS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private static final String Persistent_Path = ".TlogPersistent";
    /**
     * Sentinel compared by identity, so the first getData() call always goes to storage.
     */
    private static final Data INITIAL_VALUE = new Data();
    private static volatile Data data = INITIAL_VALUE;

    /**
     * Creation time of the file at path as reported by FileUtil; uninstall() compares two of these
     * against a 10000 threshold.
     */
    public static long ct(String path) {
        return FileUtil.creationTime(path);
    }

    /**
     * Returns null when external storage is not mounted; readData and writeData then skip the
     * external copy.
     */
    private static String externalCache() {
        // 若检测到可用SD卡则把外部缓存建在SD卡
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(DOWNLOADS, Persistent_Path + '_' + AppUtil.getPackageName()).getAbsolutePath()
                : null;
    }

    public static synchronized Data getData() {
        // Fast path: a loaded record whose ids are effective and whose time is non-negative is
        // returned as is.
        if (data != INITIAL_VALUE && data.isAllFieldsQualified()) {
            return data;
        }

        String in = internalCache();
        String ex = externalCache();

        // Either read may return null for a missing, unreadable or unparseable file.
        Data d = readData(in);
        Data de = readData(ex);

        // The external copy wins whenever it parses, even when the internal one also exists; a
        // fresh Data is used only when neither parses.
        if (de != null) {
            d = de;
        } else if (d == null) {
            d = new Data();
        }

        // 读写安装状态
        d.isFirstIns = uninstall(in, ex) == 1 ? 0 : 1;
        // A long defaults to 0, so 0 means the time was never set; once stored, it is kept.
        if (d.creationTime == 0) {// 创建时间
            d.creationTime = System.currentTimeMillis();
        }
        // Stored ids are replaced only when they fail the effectiveness check, so the first
        // recorded ids survive later calls.
        if (!Provider.isEffectiveId(d.firstInsDeviceID)) {
            d.firstInsDeviceID = DeviceIdProvider.getId();
        }
        if (!Provider.isEffectiveId(d.firstInsBoxID)) {
            d.firstInsBoxID = BoxIdProvider.getId();
        }

        // Both copies are rewritten on every slow-path call, and the cache is assigned only after
        // both writes.
        writeData(d, in);
        writeData(d, ex);
        data = d;

        return data;
    }

    /**
     * Path of the internal copy inside the files directory of the application held by PCSDK.
     */
    private static String internalCache() {
        Context context = PCSDK.getInstance().getApplication();

        File filesDir = context.getFilesDir();
        return new File(filesDir, Persistent_Path).getAbsolutePath();
    }

    /**
     * Returns null for a null path, a missing or unreadable file, or a parse failure, which is
     * only logged.
     */
    private static Data readData(String dataPath) {
        if (dataPath == null)
            return null;

        File file = new File(dataPath);
        if (!file.exists() || !file.canRead())
            return null;

        try (FileInputStream stream = new FileInputStream(file)) {
            return JSON.parseObject(stream, Data.class);
        } catch (Exception e) {
            PGLog.d(e.toString());
            return null;
        }
    }

    /**
     * 1-视为升级（外部文件存在且与内部文件创建时间相差超过10秒，或仅外部文件存在），其余视为第一次安装
     */
    public static int uninstall(String in, String ex) {
        // A null path counts as a file that does not exist.
        boolean inExist = in != null && new File(in).exists();
        boolean exExist = ex != null && new File(ex).exists();
        boolean rw = DOWNLOADS.canWrite();
        PGLog.d(String.format("installment status: in(%s) ex(%s) rw(%s)", inExist, exExist, rw));
        // With both files present the result is 1 only when the internal file is more than 10000
        // newer: internal at 500000 and external at 100000 give 400000, so 1; a gap of 4000 or a
        // newer external file gives 0.
        if (inExist && exExist) {
            return ct(in) - ct(ex) <= 10000 ? 0 : 1;
        } else if (exExist) {
            return 1;
        } else {
            // Neither file, or only the internal one: 3 if the internal file exists or Downloads
            // is not writable, otherwise 0; getData() treats 0 and 3 alike.
            return inExist || !rw ? 3 : 0;
        }
    }

    /**
     * Silently returns for a null path; creates missing parent directories and the file, and gives
     * up without writing if creation fails or throws.
     */
    private static void writeData(Data data, String dataPath) {
        if (dataPath == null) {
            return;
        }
        File file;
        try {
            file = new File(dataPath);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.getParentFile().mkdirs();
                try {
                    if (!file.createNewFile())
                        return;
                } catch (Exception e) {
                    return;
                }
            }
        } catch (Exception e) {
            PGLog.d(e.toString());
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(file, false)) {
            // Append is false, so an existing file is overwritten, not extended; write errors are
            // only logged.
            JSON.writeJSONString(stream, data);
        } catch (Exception e) {
            PGLog.d(e.toString());
        }
    }

    /**
     * Record kept in both copies; alternateNames lets fastjson also accept the keys a, b, c and d
     * when reading.
     */
    public static class Data {
        @JSONField(name = "isFirstIns", alternateNames = "a")
        public Integer isFirstIns;

        @JSONField(name = "firstInsDeviceID", alternateNames = "b")
        public String firstInsDeviceID;

        @JSONField(name = "firstInsBoxID", alternateNames = "c")
        public String firstInsBoxID;

        @JSONField(name = "creationTime", alternateNames = "d")
        public long creationTime;

        /**
         * Qualified when creationTime is non-negative and both stored ids pass the effectiveness
         * check; a null id makes getData() fill the record again.
         */
        @Since("1.9.9")
        public boolean isAllFieldsQualified() {
            return this.creationTime >= 0
                    && Provider.isEffectiveId(this.firstInsBoxID)
                    && Provider.isEffectiveId(this.firstInsDeviceID);
        }
    }

    /**
     * Inside this file, Provider refers to this nested class, so Provider.isEffectiveId reaches
     * the static check it inherits from FieldProvider.Provider; get() returns the cached or
     * freshly built record.
     */
    public static class Provider extends FieldProvider.Provider<Data> {
        @Override
        public Data get() {
            return getData();
        }
    }
}
