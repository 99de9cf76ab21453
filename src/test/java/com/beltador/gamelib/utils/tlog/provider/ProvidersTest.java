/*
 * Checks the id providers after TestSdk.start, the validation rules for box ids and OAIDs, and
 * TlogPersistent's install record. The record is kept twice: in the app's files directory and in
 * Downloads under a name holding the package. The test deletes and rewrites these files to show
 * how a first install is told from a reinstall and how ineffective stored values are refilled. It
 * then shows that a fully qualified record is served from memory.
 */
package com.beltador.gamelib.utils.tlog.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.beltador.gamelib.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void idsComeFromTheDeviceAndThePackage() {
        TestSdk.start();
        assertEquals("gp", ChannelIdProvider.getId());
        assertEquals(Integer.valueOf(7), new SubPlatIdProvider().get());
        // readSubPlatId accepts a null argument and still gives the same 7 as the provider.
        assertEquals(7, SubPlatIdProvider.readSubPlatId(null));
        assertEquals(TestSdk.ANDROID_ID, new DeviceIdProvider().get());
        assertTrue(AFUidProvider.hasEnv());
        assertNotNull(AFUidProvider.getUid());
        // ids whose SDK is absent, or that the package does not carry
        assertFalse(FirebaseIdProvider.hasEnv() || GaidProvider.hasEnv() || OaidProvider.hasEnv() || BoxIdProvider.hasEnv());
        assertNull(new PushIdProvider().get());
        assertNull(CampIdProvider.getId());
        // new per call, one per process, counting, kept
        assertNotEquals(RequestId.newId(), new RequestId().get());
        assertEquals(SessionIdProvider.getId(), new SessionIdProvider().get());
        // Java evaluates the left operand first, so with a counter that gives 5 then 6, the left
        // side is 5 + 1 and equals the second call.
        assertEquals(SeqId.getId() + 1, SeqId.getId());
        assertEquals(RequestId.getFirstActiveEventRequestId(), RequestId.getFirstActiveEventRequestId());

        // The snapshot agrees with the other providers: the Android id and AFUidProvider's uid as
        // first-install ids, and no GAID, whose provider had no environment above.
        TlogPersistentProvider.Data snapshot = new TlogPersistentProvider().get();
        assertEquals(TestSdk.ANDROID_ID, snapshot.getFirstInsAndroidID());
        assertEquals(AFUidProvider.getUid(), snapshot.getFirstInsAFID());
        assertNull(snapshot.getFirstInsGaid());
    }

    @Test
    public void idRules() {
        assertTrue(BoxIdProvider.isBoxId("b01") && BoxIdProvider.isBoxId("B"));
        assertFalse(BoxIdProvider.isBoxId("x01") || BoxIdProvider.isBoxId("") || BoxIdProvider.isBoxId(null));
        assertTrue(OaidProvider.isEffectiveId("00000000-0000-0000-0000-00000000000a"));
        assertFalse(OaidProvider.isEffectiveId("00000000-0000-0000-0000-000000000000"));
        assertFalse(OaidProvider.isEffectiveId("") || OaidProvider.isEffectiveId(null));
    }

    @Test
    public void installRecord() throws Exception {
        // External storage is marked mounted before the start, as the test then expects the copy
        // in Downloads to exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSdk.start();
        File in = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".TlogPersistent");
        File ex = new File(TlogPersistent.DOWNLOADS, ".TlogPersistent_" + RuntimeEnvironment.getApplication().getPackageName());

        TlogPersistent.Data first = TlogPersistent.getData();
        assertEquals(Integer.valueOf(1), first.isFirstIns);
        assertEquals(TestSdk.ANDROID_ID, first.firstInsDeviceID);
        assertTrue(in.exists() && ex.exists());
        // the box id has no source, so the record is read again: both copies, made together
        assertEquals(Integer.valueOf(1), new TlogPersistent.Provider().get().isFirstIns);
        assertEquals(first.creationTime, TlogPersistent.getData().creationTime);

        // only the external copy left: an upgrade or reinstall
        assertTrue(in.delete());
        assertEquals(Integer.valueOf(0), TlogPersistent.getData().isFirstIns);

        // an ineffective stored device id is refilled, an effective box id kept
        Files.write(ex.toPath(), "{\"a\":1,\"b\":\"0000-0000\",\"c\":\"b77\",\"d\":5}".getBytes());
        TlogPersistent.Data read = TlogPersistent.getData();
        assertEquals(TestSdk.ANDROID_ID, read.firstInsDeviceID);
        assertEquals("b77", read.firstInsBoxID);
        assertEquals(5, read.creationTime);
        assertTrue(read.isAllFieldsQualified());
        // a qualified record is served without storage
        assertTrue(in.delete() && ex.delete());
        // assertSame, not assertEquals: the same object comes back with both files gone, so it was
        // not rebuilt from disk.
        assertSame(read, TlogPersistent.getData());
    }
}
