package com.cyrenix.project_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrenix.project_base.dao.RedPacketStatusDao;
import com.cyrenix.project_base.dao.base.DbManager;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.evbelia.duowu.DuowuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app's start and the base module's stores that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseModuleTest {

    @Test
    public void applicationRunsAppClientInitAndCreatesBothTables() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DuowuApplication);
        assertEquals(app, AppClient.getAppContext());
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        assertEquals("yixin_db.db", new File(db.getPath()).getName());
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?,?)",
                new String[]{"login_user", "red_status"})) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void transferStatusIsKeptPerMessageAndAccount() {
        RedPacketStatusDao dao = RedPacketStatusDao.getInstance();
        AppClient.setAccount("a1");
        dao.insert("m1", true);
        assertEquals(RedPacketStatus.UNRECEIVE2, dao.queryStatus("m1"));
        dao.updateStatus("m1", RedPacketStatus.valueOf(RedPacketStatus.RECEIVE2.getValue()));
        assertEquals(RedPacketStatus.RECEIVE2, dao.queryStatus("m1"));
        AppClient.setAccount("a2");
        assertEquals(RedPacketStatus.UNRECEIVE, dao.queryStatus("m1"));
    }
}
