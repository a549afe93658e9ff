/*
 * Chooses which user prompt to use, share-the-app or rating, through an integer type stored in
 * default SharedPreferences. Types 10 and 11 are waiting states that switch to 2 or 1 once a date
 * saved about a week earlier has passed. The date is written by saveChangeTypeTime, so
 * setTypeAndSaveTime must be used when entering a waiting state. showPromptIfNeeded runs the
 * transition and shows the share prompt only for type 1.
 */
package io.topstory.news.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caribbean.util.Log;
import com.caribbean.util.PreferenceEditorHelper;
import com.news.matrix.AppContext;

import java.util.Calendar;
import java.util.Date;

public class ShareAppAndGoogleRateHelper {

    public static void setUserNoticeHelperType(int type) {
        Log.d("ShareAppAndGoogleRateHelper", "setUserNoticeHelperType type: %s", type);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        // commit writes synchronously, unlike saveChangeTypeTime, which goes through the apply
        // helper.
        sharedpreferences.edit().putInt("user_notice_helper_type", type).commit();
    }

    /**
     * Returns the start of the day that lies the given number of days from today.
     */
    private static Calendar getCalendarAfterDays(int gapDay) {
        // Milliseconds keep their current value. Example: gapDay 7 at 15:20 on a Monday gives the
        // next Monday at 00:00:00.
        Calendar saveTime = Calendar.getInstance();
        saveTime.add(Calendar.DAY_OF_YEAR, gapDay);
        saveTime.set(Calendar.HOUR_OF_DAY, 0);
        saveTime.set(Calendar.MINUTE, 0);
        saveTime.set(Calendar.SECOND, 0);
        return saveTime;
    }

    /**
     * Type 0 is decided from the share prompt count: a count of 0 gives 2. A count of 1 or 2 with
     * the prompt unfinished gives 1. Otherwise the type becomes 10 and the wait starts. Types 10
     * and 11 move to 2 and 1 once the gap has passed. Every other value is returned unchanged.
     * Example: stored 0, count 3 stores 10 and a date 7 days ahead, and 10 is returned.
     */
    public static int getUserNoticeHelperType() {
        SharedPreferences sharedpreferences= PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        int type=sharedpreferences.getInt("user_notice_helper_type",0);
        Log.d("ShareAppAndGoogleRateHelper", "getUserNoticeHelperType start: %s", type);
        if(type==0){
            int count=SharePromptHelper.getCount();
            if(count==0){
                setUserNoticeHelperType(2);
                type=2;
            }else{
                if(!SharePromptHelper.isFinished()&&count<3){
                    setUserNoticeHelperType(1);
                    type=1;
                }else{
                    type=10;
                    setTypeAndSaveTime(type);
                }
            }
        }else if(type==10){
            if(isRateGapPassed()){
                setUserNoticeHelperType(2);
                type=2;
            }
        }else if(type==11){
            if(isRateGapPassed()){
                setUserNoticeHelperType(1);
                type=1;
            }
        }
        Log.d("ShareAppAndGoogleRateHelper", "getUserNoticeHelperType end: %s", type);
        return type;
    }

    public static void saveChangeTypeTime() {
        Log.d("ShareAppAndGoogleRateHelper", "saveChangeTypeTime");
        PreferenceEditorHelper editorHelper = PreferenceEditorHelper.getInstance();
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        // Stores midnight seven days from now as the moment the waiting state may end.
        editorHelper.apply(sharedpreferences.edit().putLong("share_app_and_google_rate_gap",
                getCalendarAfterDays(7).getTimeInMillis()));
    }

    private static boolean isRateGapPassed() {
        Date today = Calendar.getInstance().getTime();
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        // If no date was ever saved, the default is taken after today was read, so it is not
        // earlier and the gap counts as not passed.
        Date rateSaveDateTime = new Date(sharedpreferences.getLong("share_app_and_google_rate_gap",
                Calendar.getInstance().getTimeInMillis()));
        return today.after(rateSaveDateTime);
    }

    public static void showPromptIfNeeded() {
        int userNoticeHelperType= getUserNoticeHelperType();
        if( userNoticeHelperType== 1)
        {
            SharePromptHelper.show();
        }
    }

    public static void setTypeAndSaveTime(int type) {
        setUserNoticeHelperType(type);
        saveChangeTypeTime();
    }
}
