/*
 * Runs SQLite select queries through the CopeDatebase helper and turns the rows into strings or
 * per-track maps. Each method opens the database and reads the whole cursor. It then closes both
 * the cursor and the helper, so nothing stays open between calls. The generic getters splice their
 * table, column and condition text straight into the SQL. The two audio methods instead bind the
 * book name as a ? parameter and build each track's download URL, save name and progress text.
 */
package cn.solritia.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 查询数据库封装工具类
 */
public class CursorData {
	
	/**
	 * Shared by all methods; each one calls close on it before returning.
	 */
	private CopeDatebase openHelper;
	
	public CursorData(Context context){
		openHelper = new CopeDatebase(context);
	}
	
	/**
	 * 获取单个表的任意列
	 * @param fields	列名  
	 * @param table		表名     
	 * @param selectfields	查询列及值(合并字符)
	 * @return
	 */
	public String getData(String fields , String table , String selectfields){
		// fields serves both as the select list and as the column looked up in the cursor, so it
		// must name one column. The loop keeps only the last row's value and returns "" when no
		// row matches.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select "+fields+" from "+table+" where "+selectfields, null);
		String datas = "";
		while(cursor.moveToNext()){
			datas = cursor.getString(cursor.getColumnIndex(fields));
		}
		cursor.close();
		openHelper.close();
		return datas;
	}
	
	/**
	 * 获取单个表的任意列
	 * @param fields	列名
	 * @param table		表名
	 * @param selectfields	查询列及值(合并字符)
	 * @return
	 */
	public List<String> getListData(String fields , String table , String selectfields){
		// Same query as getData, but keeps every row's value in cursor order; the result is an
		// empty list when nothing matches.
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		Cursor cursor = db.rawQuery("select "+fields+" from "+table+" where "+selectfields, null);
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex(fields)));
		}
		cursor.close();
		openHelper.close();
		return list;
	}
	
	/**
	 * 获取单个表的任意列
	 * @param fields	列名
	 * @param table		表名
	 * @return
	 */
	public List<String> getListDataGroupBy(String fields , String table ){
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		// Grouping by the selected column yields one entry per distinct value instead of one per
		// row.
		Cursor cursor = db.rawQuery("select "+fields+" from "+table+" group by "+fields, null);
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex(fields)));
		}
		cursor.close();
		openHelper.close();
		return list;
	}
	
	
	/**
	 * 获取卷音频数据
	 * @param bname
	 * @return
	 */
	public List<Map<String, Object>> getMusicInfo(String bname){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select sname , adress from sutras where bname = ?",
				new String[] { String.valueOf(bname) });
		while(cursor.moveToNext()){
			Map<String, Object> map = new HashMap<String, Object>();
			// Size text comes from the fixed table in Datas.size, keyed by adress; an unlisted
			// adress gives an empty string.
			map.put("size", Datas.size(cursor.getString(cursor.getColumnIndex("adress"))));//添加文件大小
			
			map.put("name", bname+cursor.getString(cursor.getColumnIndex("sname")));//添加名称
			
			String strurl = "http://www.product-site.example/FJPD/yinpin/"+cursor.getString(cursor.getColumnIndex("adress"))+".mp3";
			map.put("downloadUrl",strurl);//添加地址
			
			// saveName is the text after the last slash; for example, adress "jgj" gives
			// "jgj.mp3".
			map.put("saveName", strurl.substring(strurl.lastIndexOf("/")+1));//添加名字
			
			
			//处理进度显示逻辑
			String path = SDcardUtil.getReadSDcardFile(SDcardUtil.FOLDER, cursor.getString(cursor.getColumnIndex("adress"))+".mp3");
			boolean isExists = SDcardUtil.isExistsSDPath(path);
			double lenth =  Datas.lenth(cursor.getString(cursor.getColumnIndex("adress")));
			
			
			// Progress is the local file size divided by Datas.lenth for the adress, truncated to
			// a whole percent. With lenth("amtj") = 14898739, a local size of 7449370 gives "50%".
			// Only a truncated value of exactly 100 becomes "已完成".
			if (!isExists) {
				map.put("downloadSize", "0");
				System.out.println("查看："+strurl.substring(strurl.lastIndexOf("/")+1)+"--downloadSize--=0");
			}else{
				double size = SDcardUtil.getSdFileSize(strurl.substring(strurl.lastIndexOf("/")+1));
				String strSize = String.valueOf((int)(size/lenth*100))+"%";
				if (strSize.equals("100%")) {
					map.put("downloadSize", "已完成");
				}else{
					map.put("downloadSize", strSize);
				}
				
			}
				
			list.add(map);
		}
		cursor.close();
		openHelper.close();
		return list;
	}
	/**
	 * 获取音频数据(不检测下载进度)
	 * @param name
	 * @return
	 */
	public List<Map<String, Object>> getMusicInfos(String name){
		// Builds the same keys as getMusicInfo except size, and sets downloadSize to "0" without
		// looking at storage.
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select sname , adress from sutras where bname = ?",
				new String[] { String.valueOf(name) });
		while(cursor.moveToNext()){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name+cursor.getString(cursor.getColumnIndex("sname")));//添加名称
			String strurl = "http://www.product-site.example/FJPD/yinpin/"+cursor.getString(cursor.getColumnIndex("adress"))+".mp3";
			map.put("downloadUrl",strurl);//添加地址
			map.put("saveName", strurl.substring(strurl.lastIndexOf("/")+1));//添加名字
			map.put("downloadSize", "0");
			list.add(map);
			System.out.println(strurl);
			System.out.println("name"+name+cursor.getString(cursor.getColumnIndex("sname")));
			System.out.println("saveName"+strurl.substring(strurl.lastIndexOf("/")+1));
		}
		cursor.close();
		openHelper.close();
		return list;
	}
	
}
