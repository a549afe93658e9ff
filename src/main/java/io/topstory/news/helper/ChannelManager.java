/*
 * Works out and caches the channel string for this install and keeps it in default
 * SharedPreferences under "channel_name". getChannel loads the value lazily on its first call and
 * keeps it in memory. loadChannel prefers the stored preference; when none exists yet, it reads
 * the packaged channel file or string resource and saves that value, so later launches reuse it.
 * setChannel overwrites both the stored preference and the in-memory value. The public methods are
 * synchronized on the single instance.
 */
package io.topstory.news.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.news.matrix.now.lenta_world_ru.R;

public class ChannelManager
{
    /**
     * Created eagerly in the static block at the end of the class, so getInstance never returns
     * null.
     */
    private static ChannelManager instance;
    private String apkChannel;
    private String channelName;
    /**
     * Set only by getChannel, so the preferences are read at most once per process through that
     * path.
     */
    private boolean channelLoaded;

    public static synchronized ChannelManager getInstance()
    {
        return instance;
    }

    private ChannelManager() {
    	channelLoaded = false;
    }

    /**
     * A null or empty channel is ignored, leaving both the stored and cached values unchanged.
     */
    public synchronized void setChannel(Context context, String channel)
    {
        if (!TextUtils.isEmpty(channel))
        {
            saveChannel(context, channel);
            channelName = channel;
        }
    }

    public synchronized String getChannel(Context context)
    {
        if (!channelLoaded)
        {
            channelName = loadChannel(context);
            channelLoaded = true;
        }
        return channelName;
    }

    private String loadChannel(Context context)
    {
    	String channel;
    	
        Log.d("ChannelManager", "loadChannel start");
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        // On first run no key exists, so the packaged channel is taken and persisted. After that,
        // the stored value wins even if the package ships a different one.
        if (sharedpreferences.contains("channel_name"))
        {
            channel = sharedpreferences.getString("channel_name", "ofw");
        }
        else
        {
        	channel =  getApkChannel(context);
        	saveChannel(context, channel);
        }
        Log.i("ChannelManager", "Channel is " + channel);
        Log.d("ChannelManager", "loadChannel end");
        return channel;
    }

    private String getApkChannel(Context context)
    {

        // Cached in apkChannel, so the file read happens at most once per instance.
        if (apkChannel == null)
        {
            Log.d("ChannelManager", "getApkChannel start");
            String channel = IOUtilities.readFile(context, "channel.txt");
            // Falls back to the R.string.channel resource when channel.txt is missing or empty.
            if (TextUtils.isEmpty(channel))
            {
                channel = context.getString(R.string.channel);
            }
            // Trimmed so that trailing newlines or spaces in the file do not become part of the
            // channel name.
            apkChannel = channel.trim();
            Log.d("ChannelManager", "getApkChannel end");
        }
        return apkChannel;
    }

    private void saveChannel(Context context, String channel)
    {
        // Uses commit, which writes synchronously and blocks until the value is on disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("channel_name", channel).commit();
    }

    static 
    {
        instance = new ChannelManager();
    }
}
