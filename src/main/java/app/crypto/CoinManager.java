/*
 * Static wrapper over the ImageDatabase singleton for the "coin" balance and a list of sign dates.
 * resetCoins calls clearSignDates rather than any balance method, and addCoinsAndRecordTime stores
 * the current time before adding coins.
 */
package app.crypto;

import com.jalsatix.coloring.numbercoloring.game.free.App;

import java.util.ArrayList;

public class CoinManager {

    public static void resetCoins(){
        ImageDatabase.getInstance(App.context).clearSignDates();
    }

    public static void addCoins(long coins){
        ImageDatabase.getInstance(App.context).addCoins("coin",coins);
    }

    public static ArrayList<Long> getCoinRecords(){
        return  ImageDatabase.getInstance(App.context).getSignDates();
    }
    public static void spendCoins(long coins){
        ImageDatabase.getInstance(App.context).spendCoins("coin",coins);
    }

    public static void addCoinsAndRecordTime(long coins){
        ImageDatabase.getInstance(App.context).addSignDate(System.currentTimeMillis());
        addCoins(coins);

    }


}
