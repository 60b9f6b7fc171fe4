/*
 * Keeps an album play history in the history table, one row per pid. save checks through query
 * whether the pid already has a row, then updates it or inserts a new one. Either way it stamps
 * time with the current milliseconds as text. getDataEntities reads the table back as
 * DetailsEntity objects, most recently saved album first. All methods share the database handle
 * opened in the constructor until close is called.
 */
package com.sc.hearstory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    private SQLiteDatabase db;

    public DBHelper(Context context) {
        DBManager manager = new DBManager(context);
        // This one handle also serves the writes in update, save and delete.
        db = manager.getReadableDatabase();
    }

    /**
     * 查询历史数据
     *
     * @return 历史数据
     */
    public List<DetailsEntity> getDataEntities() {
        List<DetailsEntity> list = new ArrayList<>();
        try {
            // Grouping by pid returns one row per album, and ordering by max(time) puts the album
            // saved most recently at the top.
            String sql = "select * from history group by pid order by max(time) desc";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DetailsEntity entity = new DetailsEntity();
                    entity.id = cursor.getInt(cursor.getColumnIndex("id"));
                    entity.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    entity.name = cursor.getString(cursor.getColumnIndex("name"));
                    entity.time = cursor.getString(cursor.getColumnIndex("time"));
                    // The value column holds the description and the image column holds the cover
                    // photo.
                    entity.desc = cursor.getString(cursor.getColumnIndex("value"));
                    entity.photo = cursor.getString(cursor.getColumnIndex("image"));
                    entity.banner = cursor.getString(cursor.getColumnIndex("banner"));
                    // A stored type of 1 is read back as Video; any other value is read as Audio.
                    if (cursor.getInt(cursor.getColumnIndex("type")) == 1) {
                        entity.type = DataTypeEnum.Video;
                    } else {
                        entity.type = DataTypeEnum.Audio;
                    }
                    entity.count = cursor.getInt(cursor.getColumnIndex("count"));
                    list.add(entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            // When a read fails partway, the rows already added are still returned after the
            // toast.
            Toaster.toast("查询历史数据错误");
        }
        return list;

    }

    /**
     * 更新数据
     *
     * @param e 实体
     */
    public void update(DetailsEntity e) {
        String sql = "update  history set name = ?,time=?,value=?,image=?,banner=?,type=?"
                + ",count=?,pid=? where pid=?";
        // The pid appears twice, once as a new value and once in the where clause, so it never
        // changes. The time is refreshed, which moves the album back to the top of
        // getDataEntities.
        db.execSQL(sql, new Object[]{e.name, String.valueOf(System.currentTimeMillis()), e.desc, e.photo, e.banner,
                e.getTypeState(), e.count, e.pid, e.pid});
    }

    /**
     * 查询数据
     *
     * @param pid id
     * @return 是否存在
     */
    private boolean query(int pid) {
        String sql = "SELECT * FROM history where pid=" + pid;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 保存历史数据
     *
     * @param e 实体
     * @return 是否成功
     */
    public boolean save(DetailsEntity e) {
        // If pid 5 is saved twice, the first call inserts and the second updates that row's time,
        // leaving one row. The update path always reports success.
        if (query(e.pid)) {
            update(e);
            return true;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", e.name);
        contentValues.put("time", "" + System.currentTimeMillis());
        contentValues.put("value", e.desc);
        contentValues.put("pid", e.pid);
        contentValues.put("image", e.photo);
        contentValues.put("banner", e.banner);
        contentValues.put("type", e.getTypeState());
        contentValues.put("count", e.count);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        long rs = db.insert("history", null, contentValues);
        // -1代表持久化失败
        return rs > 0;
    }

    /**
     * 删除数据
     *
     * @param id id
     */
    public void delete(int id) {
        // Deletes by the row's primary key id, not by pid.
        String sql = "delete from history  where id=" + id;
        db.execSQL(sql);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // After this call the shared handle is closed, so the other methods cannot run on this
        // instance.
        if (db != null) db.close();
    }

}
