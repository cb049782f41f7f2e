/*
 * Reads and writes the SQLite table "subject" through a SqlHelper, turning each row into a
 * SubjectSqlBean. A single instance is created eagerly and shared through getInstance. getAllData
 * returns every row in table order. insertData first deletes rows with the same subjectId and then
 * inserts the bean, so a subjectId saved through it replaces the earlier row instead of adding a
 * second one.
 */
package com.example.myapplication.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.YKTApplication;

import java.util.ArrayList;

public class CacheDao {

	private final SqlHelper helper;
	/**
	 * Created when the class is first loaded, so YKTApplication.context must already be set before
	 * anything touches CacheDao.
	 */
	private static CacheDao daoInstance = new CacheDao();
	
	private CacheDao(){
		helper = new SqlHelper(YKTApplication.context);
	}
	
	public static CacheDao getInstance(){
		return daoInstance;
	}
	
	public ArrayList<SubjectSqlBean> getAllData(){
		
		SQLiteDatabase db = helper.getReadableDatabase();
		// All columns and no filter, so the result holds every row; the reads below go by column
		// position and depend on the table's column order.
		Cursor cursor = db.query("subject", null, null, null, null, null, null, null);
		ArrayList<SubjectSqlBean> list=new ArrayList<>();
		while (cursor!=null && cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String subjectId = cursor.getString(1);
			String subjectName = cursor.getString(2);
			// Index 3 is skipped, so the returned beans carry no smallId.
			String cacheSujectKey = cursor.getString(4);
			String cacheQuestionKey = cursor.getString(5);
			String professionName = cursor.getString(6);
			SubjectSqlBean bean=new SubjectSqlBean();
			bean.set_id(_id);
			bean.setSubjectId(subjectId);
			bean.setSubjectName(subjectName);
			bean.setCacheSujectKey(cacheSujectKey);
			bean.setCacheQuestionKey(cacheQuestionKey);
			bean.setProfessionName(professionName);
			list.add(bean);
		}
		// The cursor is closed only after the loop has read every row.
		if (cursor != null) cursor.close();
		return list;
	}
	
	public long insertData(SubjectSqlBean sqlBean){
		SQLiteDatabase db = helper.getWritableDatabase();

		// Removes earlier rows with this subjectId before the insert; the count is 0 for a new
		// subject. The delete runs before the transaction begins.
		int delete = db.delete("subject", "subjectId = ?", new String[]{sqlBean.getSubjectId()});
		System.out.println(" delete : "+delete);

		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("subjectId", sqlBean.getSubjectId());
		values.put("subjectName", sqlBean.getSubjectName());
		values.put("smallId", sqlBean.getSmallId());
		values.put("cacheSujectKey", sqlBean.getCacheSujectKey());
		values.put("cacheQuestionKey", sqlBean.getCacheQuestionKey());
		values.put("professionName", sqlBean.getProfessionName());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; that value is
		// what the caller receives.
		long raw = db.insert("subject", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		// The database is closed after each insert, so the next call asks the helper for it again.
		db.close();
		
		System.out.println("insertUser raw "+raw);
		
		return raw;
	}
	
}
