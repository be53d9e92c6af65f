package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drabetro.reporter.model.AtlasUpLoadingEntity;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {

    /** Rows round-trip through their annotated columns, and delete removes only the matching ones. */
    @Test
    public void savedRowsAreFoundAndDeletedByColumnValue() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "test.db");
        db.save(new AtlasUpLoadingEntity(1, "Kunming", "it's a title", "content", "/a.png"));
        db.save(new AtlasUpLoadingEntity(2, "Dali", "second", "content", "/b.png"));

        db.delete(AtlasUpLoadingEntity.class, WhereBuilder.b("number", "=", 1));

        List<AtlasUpLoadingEntity> rows = db.findAll(AtlasUpLoadingEntity.class);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getNumber());
        assertEquals("Dali", rows.get(0).getCity_location());
        assertEquals("/b.png", rows.get(0).getFtj_path());
    }
}
