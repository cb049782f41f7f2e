/*
 * Shared constants for the app: cache key prefixes, a page size, intent extra keys, directories on
 * external storage, a server base address, broadcast action names and a preference key.
 */
package com.example.myapplication.constant;

import android.os.Environment;

public class Constant {

	public static final String PHOTOS = "photos";
	public static final int PAGE_SIZE = 20;
	public static final String POSITION = "position";
	public static final String CACHE_KEY_SMALL = "smallList_";
	/**
	 * The two big-list prefixes differ only in their leading "0_" or "1_", so keys built from them
	 * never collide.
	 */
	public static final String CACHE_ZJ_KEY_BIG = "0_bigList_";
	public static final String CACHE_ZT_KEY_BIG = "1_bigList_";
	public static final String CACHE_BOUGHT_SUBJECT = "bought_subject_";
	public static final String CACHE_QUESTION = "question_";
	public static final String CACHE_QUESTION_READ = "question_read_";
	public static final String CACHE_QUESTION_READ_DETAILS = "question_read_details_";



	/**
	 * These paths are built once, when the class is first loaded, from the external storage root
	 * at that moment.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sample/cache";
	public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sample/temp";
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/sample/image";

	/**
	 * Not final, unlike the constants above, so other code can reassign it at runtime.
	 */
	public static String BASE_URL = "http://203.0.113.10:8080/";

	public static String ACTION_NOTIFY_DATASET_CHANGED = "com.encai.notifyAdapterSetChanged";
	public static String ACTION_NOTIFY_GET_SMALL_READ_NOTE = "com.encai.notifyGetSmallReadNote";
	public static String KEY_MY_COLLECTION = "myCollection";
}
