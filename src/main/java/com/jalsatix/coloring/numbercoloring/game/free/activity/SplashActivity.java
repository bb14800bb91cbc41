/*
 * Splash screen that plays an entry animation and shows the home ad, then prepares image data on
 * one background thread before opening MainActivityX. The images are cleared and rebuilt from the
 * bundled config.xls when the images table is empty or the need_reinsert_xxx flag is still 0.
 * Otherwise level names and completion state are loaded from ImageDatabase. Either way categories
 * are refreshed, and navigation is posted to the static handler with a delay that keeps the splash
 * up for at least about 1500 ms. A download service is started alongside.
 */
package com.jalsatix.coloring.numbercoloring.game.free.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.service.DownOldImageService;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.crypto.AdHelper;
import app.crypto.AppHelper;
import app.crypto.ImageDatabase;
import app.crypto.Logger;
import app.crypto.PrefsHelper;
import app.crypto.SingletonCache;
import jxl.Sheet;
import jxl.Workbook;

public class SplashActivity extends BaseActivity {

    /**
     * Static handler created without a Looper, so it binds to the thread that loads this class;
     * onDestroy clears its callbacks.
     */
    private static final SplashHandler handler = new SplashHandler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        AdHelper.showHomeAd();
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        AnimationSet animationSet = (AnimationSet) AnimationUtils
                .loadAnimation(SplashActivity.this, R.anim.splash_anim);
        imageView.startAnimation(animationSet);
    }

    @Override
    protected void initData() {
        loadInBackground();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending navigation, so a destroyed splash does not start MainActivityX later.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadInBackground() {
        // The executor runs one task; shutdown right after execute lets its thread end once that
        // task finishes, without blocking this call.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long runTime = System.currentTimeMillis();
                AppHelper.initialize();
                /*判断是否需要更新数据库*/
                boolean has_images = ImageDatabase.getInstance(SplashActivity.this).hasImages();
                // A flag of 0 forces a rebuild. It is set to 1 before clearing, so the forced
                // rebuild runs once; after that a rebuild happens only when the images table is
                // empty.
                int version = PrefsHelper.getInt2("need_reinsert_xxx", 0);
                boolean alter = version == 0;
                if (!has_images || alter) {
                    PrefsHelper.putInt2("need_reinsert_xxx", 1);
                    ImageDatabase.getInstance(SplashActivity.this).clearImages();
                    importConfigXls();
                    ImageDatabase.getInstance(SplashActivity.this).refreshCategories();
                    // The delay pads the work to 1500 ms: 400 ms of work waits 1100 ms more, while
                    // 2000 ms of work waits 0. Math.abs keeps a backward clock step from giving a
                    // negative time.
                    long tempTime = Math.abs(System.currentTimeMillis() - runTime);
                    Logger.log("tempTime=" + tempTime);
                    tempTime = tempTime < 1500 ? 1500 - tempTime : 0;
                    // Called on the background thread; postDelayed moves the navigation onto the
                    // handler's thread.
                    navigateToMain(new Long(tempTime).intValue());
                } else {
                    ImageDatabase.getInstance(SplashActivity.this).loadLevelNames();
                    ImageDatabase.getInstance(SplashActivity.this).loadLevelCompletes();
                    ImageDatabase.getInstance(SplashActivity.this).refreshCategories();
                    long tempTime = Math.abs(System.currentTimeMillis() - runTime);
                    Logger.log("tempTime=" + tempTime);
                    tempTime = tempTime < 1500 ? 1500 - tempTime : 0;
                    navigateToMain(new Long(tempTime).intValue());
                }
            }
        });
        singleThreadExecutor.shutdown();
        // 启动下载图像的服务
        startService(new Intent(this, DownOldImageService.class));
    }

    private void navigateToMain(int delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips navigation if the activity was finished or destroyed during the wait.
                if (!AppHelper.isActivityGone(SplashActivity.this)) {
                    Intent intent = new Intent(SplashActivity.this, MainActivityX.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, delayTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false and every other key returns true, and neither path calls
        // super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;

    }

    static class SplashHandler extends Handler {
        private SplashHandler() {
        }
    }

    /**
     * Imports the first sheet of assets/config.xls into image_db_table and image_level_table
     * inside one transaction, skipping the header row and three named rows. Column 0 is the name,
     * 1 and 2 are integer type and recommend values, 3 is the category, 5 the level key and 6 its
     * path. Each level also gets a pathMap entry and a valueMap value of "0".
     */
    private void importConfigXls() {
        try {
            Sheet sheet = Workbook.getWorkbook(getAssets().open("config.xls")).getSheet(0);
            Log.e("xlsimport", "dataresult rows=" + sheet.getRows() + "，Columns=" + sheet.getColumns());
            int rows = sheet.getRows();
            SQLiteDatabase db = ImageDatabase.getInstance(SplashActivity.this).getHelper().getWritableDatabase();
            db.beginTransaction();
            // new_position_reduce (default 10000) and current_position (default 241) carry a
            // window of "new" rows across rebuilds. resultSize is then set to 11, so the window
            // covers positions posIndex to posIndex + 11 inclusive, which is 12 rows.
            int resultSize = 10000;
            int resultIndex = PrefsHelper.getInt2("new_position_reduce", resultSize);
            resultSize = 11;
            int posIndex = PrefsHelper.getInt2("current_position", 241);
            int posIndexEnd = posIndex + resultSize;
            int inCount = 0;
            for (int i = 1; i < rows; i++) {
                if ("Animals_D_2".equals(sheet.getCell(0, i).getContents())
                        || "Plant_C_8".equals(sheet.getCell(0, i).getContents())
                        || "Cartoon_C_39".equals(sheet.getCell(0, i).getContents())) {
                    continue;
                }
                // inCount numbers only the kept rows, from 1, so skipped rows shift later
                // positions down.
                inCount++;
                if (inCount >= posIndex && inCount <= posIndexEnd) {
                    resultIndex--;
                }
                boolean isNew = (inCount >= posIndex && inCount <= posIndexEnd);
                // Window rows get sort 90000 − resultIndex after the decrement; other rows get
                // 50000 − inCount. With the defaults, positions 241 to 252 get 80001 to 80012,
                // above every other row, and position 1 gets 49999.
                int sort = (inCount >= posIndex && inCount <= posIndexEnd) ? 90000 - resultIndex : 50000 - inCount;
                // When the window's last row is written, the next window start (253 with defaults)
                // and the decremented counter (9988) are saved, so the next rebuild continues the
                // sort numbers at 80013. If the sheet ends before posIndexEnd, nothing is saved.
                if (inCount == posIndexEnd) {
                    PrefsHelper.putInt2("current_position", posIndexEnd + 1);
                    PrefsHelper.putInt2("new_position_reduce", resultIndex);
                }
                String sql = "insert into image_db_table(image_name,image_type,image_recommend,image_category,image_extend1,image_isnew)"
                        + " values(?,?,?,?,?,?)";
                db.execSQL(sql, new Object[]{
                        sheet.getCell(0, i).getContents(),
                        Integer.parseInt(sheet.getCell(1, i).getContents()),
                        Integer.parseInt(sheet.getCell(2, i).getContents()),
                        sheet.getCell(3, i).getContents(),
                        sort,
                        (isNew) ? 1 : 0});

                String level = sheet.getCell(5, i).getContents();
                String path = sheet.getCell(6, i).getContents();
                // Each level gets at most one image_level_table row, inserted with completion "0"
                // only when ImageDatabase reports none for it yet.
                if (!ImageDatabase.getInstance(SplashActivity.this).hasLevelImage(level)) {
                    String sql2 = "insert into image_level_table(image_name,image_complete,image_level) values(?,?,?)";
                    db.execSQL(sql2, new Object[]{path, "0", level});
                }
                SingletonCache.getInstance().pathMap.put(level, path);
                SingletonCache.getInstance().valueMap.put(level, "0");
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // A row that fails ends the import: its open transaction is rolled back, so the
            // database is not left locked.
            SQLiteDatabase db = ImageDatabase.getInstance(SplashActivity.this).getHelper().getWritableDatabase();
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
