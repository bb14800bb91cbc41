/*
 * Keeps one process-wide SQLite store, opened through ImageDbHelper, for the image catalogue and
 * for per-image download, video, lock and level flags. It also holds an upload queue, sign dates
 * and coin balances. Several lookups (isDownloadSuccess, isVideoFree, isUnlocked, spendCoins)
 * insert a default row when none exists for the name, so the matching setters later have a row to
 * update. Level names and completion values are copied into SingletonCache maps, and the catalogue
 * readers look completion up in that cache, so loadLevelCompletes must run before
 * getImagesByCategory or getImage report completion. refreshCategories and updateNewImages rebuild
 * the category list and the NEW section from the catalogue table.
 */
package app.crypto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsatix.coloring.numbercoloring.game.free.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageDatabase {
	/**
	 * Single shared instance, created lazily by getInstance and kept for the life of the process.
	 */
	private static ImageDatabase instance;
	private ImageDbHelper helper;
	
	private ImageDatabase() {}
	
	/**
	 * Gives the helper the application context instead of the caller's context. Once the instance
	 * exists, the context passed on later calls is ignored.
	 */
	public static ImageDatabase getInstance(Context cont){
		if(instance==null){
			synchronized (ImageDatabase.class) {
				if(instance==null){
					instance=new ImageDatabase(cont.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	public ImageDbHelper getHelper(){
		return helper;
	}
	private ImageDatabase(Context cont) {
		helper=new ImageDbHelper(cont);
	}
	
	/**
	 * 买的图片是否下载成功？
	 */
	public boolean isDownloadSuccess(String name){
		// Returns true only when a row for name exists and its image_downsuccess is exactly 1.
		// When no row exists, one is inserted with 0 after the read and false is returned. That
		// gives setDownloadSuccess a row to change on a later call.
		boolean isfalse=false;
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select image_downsuccess from image_download_table where image_name=?", new String[]{name});
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			isfalse=cursor.getInt(0)==1?true:false;
		}
		if(cursor!=null){
			if(cursor.getCount()==0){
				insertDownloadRecord(name);
			}
		}
		if(cursor!=null)
			cursor.close();
		return isfalse;
	}
	
	/**
	 * Seeds a row with image_downsuccess 0; it is called from isDownloadSuccess only when the
	 * lookup found no row.
	 */
	private void insertDownloadRecord(String name) {
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="insert into image_download_table(image_downsuccess,image_name) values(0,?)";
		db.execSQL(sql, new Object[]{name});
		
	}
	/**
	 * 设置买的图片是否下载成功
	 */
	public void setDownloadSuccess(String name,int downsuccess){
		// Changes existing rows only, so a name that isDownloadSuccess never saw is left without a
		// row. The flag is concatenated into the SQL, and only the value 1 is later read back as
		// success.
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="update image_download_table set image_downsuccess="+downsuccess+" where image_name=?";
		db.execSQL(sql, new String[]{name});
	}

	/**
	 * Clears and refills pathMap from image_level_table, keyed by image_level with image_name as
	 * the value. If two rows share a level, the row read last wins.
	 */
	public void loadLevelNames(){
		SingletonCache.getInstance().pathMap.clear();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.query("image_level_table", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			String name=cursor.getString(cursor.getColumnIndex("image_name"));
			String level=cursor.getString(cursor.getColumnIndex("image_level"));
			SingletonCache.getInstance().pathMap.put(level, name);
		}
		cursor.close();
	}
	
	/**
	 * Rebuilds valueMap keyed by image_level with image_complete as the value. getImage and
	 * getImagesByCategory count an entry equal to the string "1" as completed.
	 */
	public void loadLevelCompletes(){
		SingletonCache.getInstance().valueMap.clear();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.query("image_level_table", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			String level=cursor.getString(cursor.getColumnIndex("image_level"));
			String complete=cursor.getString(cursor.getColumnIndex("image_complete"));
			SingletonCache.getInstance().valueMap.put(level, complete);
		}
		cursor.close();
	}
	
	/**
	 * Writes the new value and then reloads the whole of valueMap so the cache matches the table.
	 * A level with no row is left unchanged, and a null complete is stored as the text "null".
	 */
	public void updateLevelComplete(String level,String complete){
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="update image_level_table set image_complete=? where image_level=?";
		db.execSQL(sql, new Object[]{String.valueOf(complete), String.valueOf(level)});
		loadLevelCompletes();
	}
	/**********************视频录制相关数据库操作*************************************************************/
	/**
	 * 此图视频制作是否免费?
	 */
	public boolean isVideoFree(String name){
		// Returns false only when a row exists with a nonzero video_neekmake. When no row exists,
		// one is inserted with 0 and true is returned, which matches the default of isfree.
		boolean isfree=true;
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select video_neekmake from image_draw_table where image_name=?", new String[]{name});
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			isfree=cursor.getInt(cursor.getColumnIndex("video_neekmake"))!=0?false:true;
			cursor.close();
		}else{
			if(cursor!=null){
				if(cursor.getCount()==0){
					insertDrawRecord(name);
				}
			}
			if(cursor!=null)
				cursor.close();
		}
		return isfree;
	}
	
	/**
	 * 设置此图制作视频的标记
	 */
	public void setVideoNeeded(String name,int neeMake){
		// Any nonzero neeMake makes isVideoFree return false afterwards. Like the other setters,
		// it only changes a row that already exists.
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="update image_draw_table set video_neekmake="+neeMake+" where image_name=?";
		db.execSQL(sql, new String[]{name});
	}
	
	/**
	 * Seed row created by isVideoFree, with video_neekmake 0, which isVideoFree reads as free.
	 */
	private void insertDrawRecord(String name) {
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="insert into image_draw_table(video_neekmake,image_name) values(0,?)";
		db.execSQL(sql, new Object[]{name});
		
	}

	
//=========================本地数据库操作=======================================================
	
	//===================图库相关================================================================
	/**
	 * 判断是否锁定？
	 */
	public boolean isUnlocked(String name){
		// Returns true when the stored is_unlock is 0 and false when it is any other value. A
		// missing row is inserted with 0 and true is returned.
		boolean isunlock=true;
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select is_unlock from image_lock_table where image_name=?";
		Cursor cur=db.rawQuery(sql, new String[]{name});
		if(cur!=null&&cur.getCount()!=0){
			cur.moveToFirst();
			isunlock=cur.getInt(cur.getColumnIndex("is_unlock"))!=0?false:true;
			cur.close();
		}else{
			if(cur!=null){
				if(cur.getCount()==0){
					insertImageLock(name);
				}
			}
			if(cur!=null)
				cur.close();
		}
		return isunlock;
	}
	/**
	 * 解锁图片
	 */
	public void unlockImage(String name){
		// Writes 1, which getImagesByCategory and getImage read as unlocked; nothing changes if no
		// lock row exists for name yet.
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="update image_lock_table set is_unlock=1 where image_name=?";
		db.execSQL(sql,new String[]{name});
	}
	
	/**
	 * Seed row with is_unlock 0, created by isUnlocked when no row is found.
	 */
	private void insertImageLock(String name) {
		SQLiteDatabase db=helper.getWritableDatabase();
		String sql="insert into image_lock_table(is_unlock,image_name) values(0,?)";
		db.execSQL(sql, new Object[]{name});
		
	}
	
	/**
	 * A count(*) query with no grouping returns exactly one row, so the else branch only closes a
	 * cursor that returned no rows.
	 */
	public boolean hasImages(){
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select count(*) from image_db_table";
		Cursor cur=db.rawQuery(sql, null);
		boolean hasimages=false;
		if(cur!=null&&cur.getCount()!=0){
			cur.moveToFirst();
			int count=cur.getInt(0);
			hasimages=count==0?false:true;
			Logger.log("图库数量="+count);
			cur.close();
		}else{
			if(cur!=null)
				cur.close();
		}
		return hasimages;
	}
	/**
	 * 清空图库数据
	 */
	public void clearImages(){
		// Removes only catalogue rows; the lock, download, draw and level tables keep their rows,
		// which are keyed by image name.
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from image_db_table");
	}
	
	/**
	 * Rebuilds categories from the distinct image categories, in the order the query returns
	 * them. The map serves only as a seen-set. If image_db_table is empty, the list stays cleared
	 * and no virtual categories are added.
	 */
	public void refreshCategories() {
		SingletonCache.getInstance().categories.clear();
		HashMap<String, String> map=new HashMap<String, String>();
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select image_category from image_db_table";
		Cursor cur=db.rawQuery(sql, null);
		if(cur!=null&&cur.getCount()!=0){
			while(cur.moveToNext()){
				String cat=cur.getString(0);
				if(map.get(cat)==null){
					SingletonCache.getInstance().categories.add(cat);
					map.put(cat, cat);
				}
			}
			cur.close();
			// Each virtual category is inserted at index 0, so they come out in reverse order of
			// insertion. When all three apply, the list starts NEW, FREE, RECOMMEND, followed by
			// the real categories.
			if(hasRecommendImages()){
				SingletonCache.getInstance().categories.add(0, "RECOMMEND");
			}
			if(hasFreeImages()){
				SingletonCache.getInstance().categories.add(0, "FREE");
			}
			boolean hasnew=hasNewImages();
			if(hasnew){
				SingletonCache.getInstance().categories.add(0, "NEW");
			}
		}else{
			if(cur!=null)
				cur.close();
		}
	}
	/**
	 * 判断NEW区间内是否有图片？
	 */
	public boolean hasNewImages(){
		// True when at least one catalogue row has image_isnew=1, the flag set and cleared by
		// updateNewImages.
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select count(*) from image_db_table where image_isnew=1";
		Cursor cursor=db.rawQuery(sql, null);
		boolean hasnew=false;
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			int count=cursor.getInt(0);
			hasnew=count==0?false:true;
		}
		if(cursor!=null)
			cursor.close();
		return hasnew;
	}
	/**
	 * 判断是否有推荐的图片？RECOMMEND
	 */
	public boolean hasRecommendImages(){
		// True when at least one catalogue row has image_recommend=1; refreshCategories uses it to
		// decide whether to add RECOMMEND.
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select count(*) from image_db_table where image_recommend=1";
		Cursor cursor=db.rawQuery(sql, null);
		boolean hasre=false;
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			int count=cursor.getInt(0);
			hasre=count==0?false:true;
		}
		if(cursor!=null)
			cursor.close();
		return hasre;
	}
    /**
     * 判断是否有免费图片？
     */
	public boolean hasFreeImages(){
		// True when any catalogue row has image_type 0; refreshCategories uses it to decide
		// whether to add FREE.
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select count(*) from image_db_table where image_type=0";//0表示是免费图片
		Cursor cursor=db.rawQuery(sql, null);
		boolean hasre=false;
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			int count=cursor.getInt(0);
			hasre=count==0?false:true;
		}
		if(cursor!=null)
			cursor.close();
		return hasre;
	}
	
	
	/**
	 * Returns an empty list without touching the database when cat is null or empty. Every query
	 * left-joins image_lock_table, so is_unlock is null for images that have no lock row; the
	 * cursor reads that null as 0, meaning not unlocked. Every query except NEW keeps only rows
	 * whose _id is below firstdataId+currentNewPos-1.
	 */
	public List<ColorItem> getImagesByCategory(String cat){
		List<ColorItem> items=new ArrayList<ColorItem>();
		if(!TextUtils.isEmpty(cat)){
			int firstdataId=getFirstImageId();
			// currentNewPos defaults to 253. For example, a first _id of 1 with that default gives
			// the bound _id<253, so rows with _id 1 to 252 are eligible.
			int currentNewPos=PrefsHelper.getInt2("current_position", 253);
			Logger.log("firstdataId="+firstdataId+"，currentNewPos="+currentNewPos);
			Cursor cursor=null;
			SQLiteDatabase db=helper.getReadableDatabase();
			// RECOMMEND keeps rows flagged image_recommend=1 that fall under the _id bound.
			if(cat.equals("RECOMMEND")){
				cursor=db.rawQuery("select image_db_table.*,image_lock_table.is_unlock from image_db_table left join image_lock_table on image_db_table.image_name=image_lock_table.image_name"+
	    		                    " where image_db_table.image_recommend=1 and image_db_table._id<"+(firstdataId+currentNewPos-1), null);
			}else if(cat.equals("NEW")){//NEW区间查找
			    // NEW ignores the _id bound, so every image flagged by updateNewImages is
			    // returned.
			    String sql="select image_db_table.*,image_lock_table.is_unlock from image_db_table left join image_lock_table on image_db_table.image_name=image_lock_table.image_name"+
			                        " where image_db_table.image_isnew=1";
				cursor=db.rawQuery(sql, null);
			}else if(cat.equals("FREE")){
				 // FREE keeps images whose type is anything but 1, plus type-1 images whose lock
				 // row has is_unlock=1, all under the _id bound.
				 String sql="select image_db_table.*,image_lock_table.is_unlock from image_db_table left join image_lock_table on image_db_table.image_name=image_lock_table.image_name"+
		                            " where ((image_db_table.image_type<>1 or image_lock_table.is_unlock=1) and (image_db_table._id<"+(firstdataId+currentNewPos-1)+"))";
				         cursor=db.rawQuery(sql, null);
			}else{
				 // Any other value is treated as a real category name and bound as a query
				 // parameter.
				 String sql="select image_db_table.*,image_lock_table.is_unlock from image_db_table left join image_lock_table on image_db_table.image_name=image_lock_table.image_name"+
		                                " where image_db_table.image_category=? and image_db_table._id<"+(firstdataId+currentNewPos-1);
				         cursor=db.rawQuery(sql, new String[]{cat});
			}
			
			if(cursor!=null&&cursor.getCount()!=0){
				while(cursor.moveToNext()){
					// Most flags are set by comparing a column with 1, while free is
					// image_type==0. Completion comes from the cached valueMap, not from the
					// database.
					ColorItem item=new ColorItem();
					item.setName(cursor.getString(cursor.getColumnIndex("image_name")));
					item.setType(cursor.getInt(cursor.getColumnIndex("image_type")));
					item.setRecommend(cursor.getInt(cursor.getColumnIndex("image_recommend"))==1?true:false);
					item.setCategory(cursor.getString(cursor.getColumnIndex("image_category")));
					item.setNewPosition(cursor.getInt(cursor.getColumnIndex("image_extend1")));//大图显示时的排序新位置
					item.setNew(cursor.getInt(cursor.getColumnIndex("image_isnew"))==1?true:false);
					item.setFree(cursor.getInt(cursor.getColumnIndex("image_type"))==0?true:false);
					item.setUnlocked(cursor.getInt(cursor.getColumnIndex("is_unlock"))==1?true:false);
					item.setExists(ImageFiles.existsAnywhere(item.getName())?1:0);//此图是否存在？
					item.setCompleted("1".equals(SingletonCache.getInstance().valueMap.get(item.getName()))?1:0);//此图是否完成？
					boolean exists=ImageFiles.existsInLocal(item.getName());//用户区涂抹记录
					// Paint records are read from RecordStore only when a local copy exists.
					// Otherwise an empty map is set, so the item never carries a null record map.
					item.setPaintRecords(!exists?new HashMap<String, Long>():new RecordStore(item.getName()).readTimes());
					items.add(item);
				}
			}
			if(cursor!=null)
				cursor.close();
		    List<ColorItem> newItems=new ArrayList<ColorItem>();
		    List<ColorItem> others=new ArrayList<ColorItem>();
		    // Splits the rows by their NEW flag so the ordering below can put NEW images in front.
		    for(ColorItem item:items){
		    	if(item.isNew()){
		    		newItems.add(item);
		    	}else{
		    		others.add(item);
		    	}
		    }
		    // New items go first only when there are at least two of them. Those are sorted by
		    // ColorItemComparator and the rest by ScoreComparator. With zero or one new item, the
		    // whole list is sorted by ScoreComparator alone.
		    if(newItems.size()>1){
		    	Collections.sort(newItems, new ColorItemComparator());
		    	if(others.size()>0){
		    	  Collections.sort(others, new ScoreComparator());
		    	}
		    	items.clear();
		    	items.addAll(newItems);
		    	if(others.size()>0)
		    	  items.addAll(others);
		    }else{
		        Collections.sort(items, new ScoreComparator());
		    }
		   
		}
		return items;
	}
	
	/**
	 * Applies the same column mapping as getImagesByCategory to a single name, with no _id bound
	 * and no category filter. It returns null for an empty name or when no catalogue row matches,
	 * and uses only the first row if several share the name.
	 */
	public ColorItem getImage(String imgName){
		ColorItem item=null;
		if(!TextUtils.isEmpty(imgName)){
			SQLiteDatabase db=helper.getReadableDatabase();
			String sql="select image_db_table.*,image_lock_table.is_unlock from image_db_table left join image_lock_table on image_db_table.image_name=image_lock_table.image_name where image_db_table.image_name=?";
			Cursor cur=db.rawQuery(sql, new String[]{imgName});
			if(cur!=null&&cur.getCount()!=0){
				cur.moveToFirst();
				item=new ColorItem();
				item.setName(cur.getString(cur.getColumnIndex("image_name")));//image name
				item.setType(cur.getInt(cur.getColumnIndex("image_type")));//image type
				item.setRecommend(cur.getInt(cur.getColumnIndex("image_recommend"))==1?true:false);//image recommend
				item.setCategory(cur.getString(cur.getColumnIndex("image_category")));//image category
				item.setNewPosition(cur.getInt(cur.getColumnIndex("image_extend1")));//排序的新位置,大图时用
				item.setNew(cur.getInt(cur.getColumnIndex("image_isnew"))==1?true:false);//image_isnew
				item.setFree(cur.getInt(cur.getColumnIndex("image_type"))==0?true:false);//image_free
				item.setUnlocked(cur.getInt(cur.getColumnIndex("is_unlock"))==1?true:false);//是否已经解锁
				item.setExists(ImageFiles.existsAnywhere(item.getName())?1:0);//此图是否存在？
				item.setCompleted("1".equals(SingletonCache.getInstance().valueMap.get(item.getName()))?1:0);//此图是否完成？
				boolean exists=ImageFiles.existsInLocal(item.getName());//用户区涂抹记录
				item.setPaintRecords(!exists?new HashMap<String, Long>():new RecordStore(item.getName()).readTimes());
			}
			if(cur!=null){
				cur.close();
			}
		}
		return item;
	}
	/**
	 * Takes the first row the query yields, with no order by, and falls back to 1 when the table
	 * is empty. getImagesByCategory adds this to the stored position to form its _id bound.
	 */
	private int getFirstImageId() {
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select _id from image_db_table limit 0,1";
		Cursor cur=db.rawQuery(sql, null);
		int first=1;
		if(cur!=null&&cur.getCount()!=0){
			cur.moveToFirst();
			first=cur.getInt(0);
			cur.close();
		}else {
			if(cur!=null)
				cur.close();
		}
		return first;
	}
	/**
	 * Same count query as hasImages, but it returns the number itself, and 0 when the cursor has
	 * no rows.
	 */
	public int getImageCount(){
		SQLiteDatabase dp=helper.getReadableDatabase();
		int count=0;
		String sql="select count(*) from image_db_table";
		Cursor cursor=dp.rawQuery(sql, null);
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.moveToFirst();
			count=cursor.getInt(0);
			Logger.log("图库数量="+count);
			cursor.close();
		}else{
			if(cursor!=null)
				cursor.close();
		}
		return count;
	}
	/**
	 * 刷新New区间图片
	 */
	public void updateNewImages(int startPos,int size){
		// First clears image_isnew on every image that currently has it. Then, unless startPos is
		// -1, it flags size images starting at the 1-based position startPos and gives each one a
		// rising image_extend1. With startPos -1 the NEW section simply ends up empty.
		Logger.log("===============更新NEW区间 startPos="+startPos+"，size="+size);
		SQLiteDatabase db=helper.getWritableDatabase();
		
		List<ColorItem> items=getNewImages();
		for (int i = 0; i < items.size(); i++) {
			ColorItem item=items.get(i);
			db.execSQL("update image_db_table set image_isnew=0 where image_name=?", new Object[]{item.getName()});
		}
		
		if(startPos!=-1){
			List<String> list=getImageNames(startPos, size);
			// The counter continues from its stored value, which defaults to 10000, and drops by 1
			// per image, so image_extend1 rises. On a first call three images get 80001, 80002 and
			// 80003, 9997 is stored, and the next batch starts at 80004.
			int average=PrefsHelper.getInt2("new_position_reduce", 10000);
			for (int i = 0; i < list.size(); i++) {
				average-=1;
				db.execSQL("update image_db_table set image_isnew=1,image_extend1="+(90000-average)+" where image_name=?", new Object[]{list.get(i)});
				// The counter is saved only after the last name, so an empty batch leaves the
				// stored value as it was.
				if(i==list.size()-1){
					PrefsHelper.putInt2("new_position_reduce", average);
				}
			}
		}
	}
	/**
	 * Loads only the name and image_extend1 of the flagged rows; updateNewImages needs just the
	 * names so it can reset them.
	 */
	private List<ColorItem> getNewImages() {
		List<ColorItem> list=new ArrayList<ColorItem>();
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select * from image_db_table where image_isnew=1";
		Cursor cur=db.rawQuery(sql, null);
		if(cur!=null&&cur.getCount()!=0){
			while(cur.moveToNext()){
				ColorItem item=new ColorItem();
				item.setName(cur.getString(cur.getColumnIndex("image_name")));
				item.setNewPosition(cur.getInt(cur.getColumnIndex("image_extend1")));
				list.add(item);
			}
		}
		if(cur!=null)
			cur.close();
		return list;
	}
	/**
	 * startPos is 1-based and is turned into SQLite's offset,count form. For example, startPos 11
	 * and size 5 become limit 10,5, which is the 11th to 15th rows in the order the query returns
	 * them, since there is no order by.
	 */
	public List<String> getImageNames(int startPos,int size){
		List<String> list=new ArrayList<String>();
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select image_name from image_db_table limit "+(startPos-1)+","+size;
		Cursor cur=db.rawQuery(sql, null);
		if(cur!=null&&cur.getCount()!=0){
			while(cur.moveToNext()){
				String name=cur.getString(0);
				list.add(name);
			}
		}
		if(cur!=null)
			cur.close();
		return list;
	}
	
	
	/*===============服务器有关=======================================*/
	public synchronized List<SaveRecord> getServerDataRecords() {
		// Returns the queued upload rows whose image_issuccess is not 2. Null text columns become
		// empty strings, and the state is the integer status as text. It shares this instance's
		// lock with insertServerDataRecord and deleteServerDataRecords, so these three never run
		// at the same time.
		List<SaveRecord> list=new ArrayList<SaveRecord>();
		SQLiteDatabase db=helper.getReadableDatabase();
		String sql="select * from image_serverdata_table where image_issuccess!=2";
		Cursor cur=db.rawQuery(sql, null);
		if(cur!=null&&cur.getCount()!=0){
			while(cur.moveToNext()){
				SaveRecord record=new SaveRecord();
				record.setId(cur.getLong(cur.getColumnIndex("_id")));
				
				String image_name=cur.getString(cur.getColumnIndex("image_name"));
				record.setName(TextUtils.isEmpty(image_name)?"":image_name);
				
				String image_endtime=cur.getString(cur.getColumnIndex("image_endtime"));
				record.setEndTime(TextUtils.isEmpty(image_endtime)?"":image_endtime);
				
				String image_extend=cur.getString(cur.getColumnIndex("image_extend"));
				record.setComment(TextUtils.isEmpty(image_extend)?"":image_extend);
				
				record.setState(String.valueOf(cur.getInt(cur.getColumnIndex("image_issuccess"))));
				
				String image_starttime=cur.getString(cur.getColumnIndex("image_starttime"));
				record.setStartTime(TextUtils.isEmpty(image_starttime)?"":image_starttime);
				
				record.setTotalTime(cur.getLong(cur.getColumnIndex("total_time")));
				
				String user_deviceid=cur.getString(cur.getColumnIndex("user_deviceid"));
				record.setDeviceId(TextUtils.isEmpty(user_deviceid)?"":user_deviceid);
				
				list.add(record);
			}
		}
		if(cur!=null)
			cur.close();
		
		return list;
		
	}
	/**
	 * Adds one finished colouring to the upload queue.
	 */
	public synchronized void insertServerDataRecord(String name, String deviceId, String startTime, String endTime, long totalTime, int status) {
		// Stores status exactly as given, and a status of 2 keeps the row out of
		// getServerDataRecords. image_extend is not written here, so the record's comment reads
		// back as an empty string.
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into image_serverdata_table(image_name,user_deviceid,image_starttime,image_endtime,total_time,image_issuccess) values(?,?,?,?,?,?)",
				new Object[]{name, deviceId, startTime, endTime, totalTime, status});
	}
	/**
	 * 删除服务器记录
	 */
	public synchronized void deleteServerDataRecords(List<SaveRecord> records) {
        // A null or empty list does nothing; otherwise one delete is issued per record, matched by
        // its _id.
        if(records!=null&&records.size()!=0) {
	    SQLiteDatabase db=helper.getWritableDatabase();
	    final String sql="delete from image_serverdata_table where _id=";
	    for (SaveRecord saveRecord : records) {
			Logger.log("删除记录：_id="+saveRecord.getId());
			db.execSQL(sql+saveRecord.getId());
		}
        }
	}

	/*================================sign table===============================================*/
	public void addSignDate(long date){
		// Nothing checks for duplicates, so adding the same date twice stores two rows and
		// getSignDates returns both.
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into sign_table(sign_date) values("+date+")");
	}
	public ArrayList<Long> getSignDates(){
		// Returns every stored date in the order the query yields them, with no sorting.
		ArrayList<Long> list=new ArrayList<Long>();
		SQLiteDatabase db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select sign_date from sign_table", null);
		if(cursor!=null&&cursor.getCount()!=0){
			while(cursor.moveToNext()){
				list.add(cursor.getLong(cursor.getColumnIndex("sign_date")));
			}
		}
		if(cursor!=null)
			cursor.close();
		return list;
	}
	public void clearSignDates(){
		// Removes all sign dates, after which getSignDates returns an empty list.
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from sign_table");
	}
	/*================================coin table===============================================*/
	//金币数量最高显示上限
	private static final long coinhigh=10000;
	
	/**
	 * A user with no row gets one seeded with 10, and the addition starts from 10. Only the first
	 * balance row is used. When the balance is at or above coinhigh it is set to coinhigh and num
	 * is not added; below that, num is added. For example, 40 plus 5 stores 45, and 10000 stays
	 * 10000.
	 */
	public void addCoins(String user,long num){
		ArrayList<Long> nums=getCoinNumbers(user);
		long coinnum=0;
		if(nums.size()==0){
			insertCoinRecord(user);
			coinnum=10;
		}else{
			coinnum=nums.get(0);
		}
		if(coinnum>=coinhigh) //金币不能超过1W
			coinnum=coinhigh;
		else{
			coinnum+=num;
		}
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("update coin_table set coin_number=? where coin=?", new Object[]{coinnum, user});
	}
	/**
	 * When the balance is below num, a short toast is shown and the balance is unchanged. An
	 * unknown user gets a row seeded with 10, but the spend is not applied even if it would fit.
	 * Toast.makeText needs a thread with a Looper, so callers must be on such a thread.
	 */
	public void spendCoins(String user,long num){
		ArrayList<Long> nums=getCoinNumbers(user);
		if(nums.size()==0){//没有该注册用户号码
			Toast.makeText(App.context, "Lack of gold coin", Toast.LENGTH_SHORT).show();
			insertCoinRecord(user);
		}else{
			long coinnum=nums.get(0);
			if(coinnum<num){
				Toast.makeText(App.context, "Lack of gold coin", Toast.LENGTH_SHORT).show();
			}else{
				SQLiteDatabase db=helper.getWritableDatabase();
				String sql="update coin_table set coin_number="+(coinnum-num)+" where coin=?";
				db.execSQL(sql,new Object[]{user});
			}
		}
	}
	/**
	 * Seeds the balance at 10, the same starting value addCoins assumes for a user it has just
	 * inserted.
	 */
	public void insertCoinRecord(String user){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into coin_table(coin_number,coin) values(10,?)", new Object[]{String.valueOf(user)});
	}
	/**
	 * Returns every balance row for the user; addCoins and spendCoins read only the first.
	 */
	public ArrayList<Long> getCoinNumbers(String user){
	   ArrayList<Long> list=new ArrayList<Long>();
	   SQLiteDatabase db=helper.getWritableDatabase();
	   Cursor cursor=db.rawQuery("select coin_number from coin_table where coin=?", new String[]{String.valueOf(user)});
	   if(cursor!=null&&cursor.getCount()!=0){
		   while(cursor.moveToNext()){
			   list.add(cursor.getLong(cursor.getColumnIndex("coin_number")));
		   }
	   }
	   if(cursor!=null)
	       cursor.close();
	   return list;
	}
	/**
	 * True when got_coin_table has a row for name, which insertGotCoin adds.
	 */
	public boolean hasGotCoin(String name){
		SQLiteDatabase db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select picture_name from got_coin_table where picture_name=?", new String[]{String.valueOf(name)});
		boolean ishas=true;
		if(cursor!=null&&cursor.getCount()!=0){
			cursor.close();
		}else{
			if(cursor!=null)
			   cursor.close();
			ishas=false;
		}
		return ishas;
	}
	public void insertGotCoin(String name){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into got_coin_table(picture_name) values(?)", new Object[]{String.valueOf(name)});
	}
	/**
	 * True when image_level_table has at least one row with this image_name.
	 */
	public boolean hasLevelImage(String name){
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from image_level_table where image_name=?", new String[]{name});
		boolean ishas=true;
		if(cursor!=null&&cursor.getCount()!=0){
			
		}else{
			ishas=false;
		}
		if(cursor!=null)
			   cursor.close();
		return ishas;
	}
	
}
