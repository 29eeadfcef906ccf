/*
 * Sends game analytics events to Firebase Analytics. Native code calls the static jni methods, and
 * each one passes its arguments unchanged to the matching instance method on the holder-created
 * singleton. That method logs the call, fills a Bundle using keys from Param, and logs an event
 * whose name comes from Event or is built from its arguments. onInit must run before any stats
 * call, because every stats method calls mFirebaseAnalytics and would throw NullPointerException
 * while it is null. Apart from the client, the only shared state is attr, which statsDay writes
 * and statsIap reads.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StatsManager extends ManagerHelper {

    public static final String TAG = "StatsManager";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Attribute string from the most recent statsDay call, or "N" until statsDay has run; statsIap
     * attaches it to every purchase event.
     */
    private String attr = "N";

    private StatsManager() {
    }

    public static StatsManager Instance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The nested holder is initialised on the first Instance() call, so the JVM creates INSTANCE
     * exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final StatsManager INSTANCE = new StatsManager();

        static StatsManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Keys written into event bundles. i_day, z_amount, z_gem, pass_level and unlock_level are
     * always written with putInt; the other keys used here are written with putString.
     */
    public final class Param {
        public static final String NAME = "z_name";
        public static final String VALUE = "z_value";
        public static final String STATE = "z_state";
        public static final String CHANNEL = "z_channel";
        public static final String AMOUNT = "z_amount";
        public static final String DAY = "z_day";
        public static final String DAY_INT = "i_day";
        public static final String ID = "z_id";
        public static final String GEM = "z_gem";
        public static final String ATTR = "z_attr";
        public static final String PAY_USER = "pay_user";
        public static final String MSG = "z_msg";
        public static final String TYPE = "z_type";
        public static final String SCORE = "z_score";
        public static final String PASS_LEVEL = "pass_level";
        public static final String PASS_INFO = "pass_info";
        public static final String UNLOCK_LEVEL = "unlock_level";
        public static final String ITEMS = "items";
    }

    /**
     * Event names. RESCUE is a prefix that statsEvent completes with a key. statsFarm, statsDay
     * and statsHint use event names that are not defined here.
     */
    public final class Event {
        public static final String DAY_STATS = "event_day_";

        public static final String GAME_EASY = "game_easy";
        public static final String GAME_NORMAL = "game_normal";
        public static final String GAME_HARD = "game_hard";
        public static final String GAME_CRAZY = "game_crazy";
        public static final String GAME_CRAZY5 = "game_crazy5";

        public static final String FIRST_PAY = "event_first_pay";
        public static final String OCEAN_PASS = "event_pass";
        public static final String OCEAN_PASS_OK = "event_pass_ok";

        public static final String ANIMAL = "event_animal";
        public static final String IAP = "event_iap";
        public static final String IAP_PROCESS = "event_iap_pay";
        public static final String IAP_SUCCESS = "event_iap_success";
        public static final String IAP_FAILED = "event_iap_failed";

        public static final String CHALLENGE = "event_challenge";
        public static final String LUCKY = "event_lucky";
        public static final String SUPPLY = "event_supply";
        public static final String Rare = "event_rare";
        public static final String THEME = "event_theme";
        public static final String TASK = "event_task";
        public static final String DAILY = "event_daily";
        public static final String RESCUE = "rescue_";
        public static final String VIDEO = "event_video";
        public static final String Feedback = "event_feedback";
        public static final String ADS = "ads";
        public static final String GOOGLE_SERVICES = "event_google_services";
        public static final String REMOTE_CONFIG = "event_remote_config";
        public static final String RATE = "event_rate";

        public static final String RESCUE_OK = "rescue_ok_";
        public static final String OCEAN_COLLECT = "event_collect";
        public static final String OCEAN_COLLECT_OK = "event_collect_ok";

        public static final String MONOPOLY = "event_monopoly";
        public static final String MONOPOLY_OK = "event_monopoly_ok";
        public static final String SCHOOL = "event_school_make";
        public static final String VIEW_PAY = "event_view_pay";
        public static final String FIRST_DAY = "first_day";
        public static final String MORE_GAME = "event_more_game";
        public static final String ONLINE = "event_online";
        public static final String ITEM = "event_item";
        public static final String LEVEL_STATE = "event_level_state";
    }

    /**
     * These static bridges run on whatever thread native code calls from, with no thread hop, and
     * each delegates to one instance method.
     */
    public static void jniStatsAnimal(String animal) {
        Instance().statsAnimal(animal);
    }

    public static void jniStatsChallenge(int level, String attr) {
        Instance().statsChallenge(level, attr);
    }

    public static void jniStatsLucky(int level) {
        Instance().statsLucky(level);
    }

    public static void jniStatsSupply(int level) {
        Instance().statsSupply(level);
    }

    public static void jniStatsRare(int level) {
        Instance().statsRare(level);
    }

    public static void jniStatsTheme(String term) {
        Instance().statsTheme(term);
    }

    public static void jniStatsGame(int level, int mode, String attr) {
        Instance().statsGame(level, mode, attr);
    }

    public static void jniStatsIap(String iap, int state, String msg) {
        Instance().statsIap(iap, state, msg);
    }

    public static void jniStatsEvent(String event, int level, int day) {
        Instance().statsEvent(event, level, day);
    }

    public static void jniStatsVideo(int type, String scene, String msg) {
        Instance().statsVideo(type, scene, msg);
    }

    public static void jniStatsRate(int rate) {
        Instance().statsRate(rate);
    }

    public static void jniStatsHint(boolean hint, String attr) {
        Instance().statsHint(hint, attr);
    }

    public static void jniStatsFarm(String name, int type, String msg) {
        Instance().statsFarm(name, type, msg);
    }

    public static void jniStatsFeedback(String scene) {
        Instance().statsFeedback(scene);
    }

    public static void jniStatsFirstPay(int type, int level) {
        Instance().statsFirstPay(type, level);
    }

    public static void jniStatsMonopoly(int type, String attr, int rescue) {
        Instance().statsMonopoly(type, attr, rescue);
    }

    public static void jniStatsOc(int num, String attr, int rescue) {
        Instance().statsOc(num, attr, rescue);
    }

    public static void jniStatsOp(int num, String attr, int rescue) {
        Instance().statsOp(num, attr, rescue);
    }

    public static void jniStatsFirstDay(int level) {
        Instance().statsFirstDay(level);
    }

    public static void jniStatsDay(int items,int rescue1,int rescue2,String attr,int pl,int ul) {
        Instance().statsDay(items,rescue1,rescue2,attr,pl,ul);
    }

    public static void jniStatsLevelState(int level, int state) {
        Instance().statsLevelState(level, state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lifecycle hooks only log; the analytics client set in onInit is never cleared.
        onLog(TAG, "onActivityResult");
    }


    @Override
    protected void onDestroy() {
        onLog(TAG, "onDestroy");
    }

    @Override
    public void onInit(AppActivity context) {
        super.onInit(context);
        onLog(TAG, "onInit");
        // Runs after super.onInit; the client obtained here is the one that every event below is
        // sent through.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected void onPause() {
        onLog(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        onLog(TAG, "onResume");
    }

    /**
     * 游戏启动统计
     */
    public void statsGame(int level, int mode, String attr) {
        onLog(TAG, "statsGame::level::" + level + "::revive::" + mode + "::attr::" + attr);
        Bundle bundle = new Bundle();
        bundle.putString(Param.NAME, "lvl_" + level);
        bundle.putString(Param.ATTR, attr);
        // Modes 0 to 3 select easy, normal, hard and crazy. Any other value, such as 4 or -1,
        // falls through to game_crazy5. Level 12 is sent as name "lvl_12".
        switch (mode) {
            case 1:
                mFirebaseAnalytics.logEvent(Event.GAME_NORMAL, bundle);
                break;
            case 2:
                mFirebaseAnalytics.logEvent(Event.GAME_HARD, bundle);
                break;
            case 3:
                mFirebaseAnalytics.logEvent(Event.GAME_CRAZY, bundle);
                break;
            case 0:
                mFirebaseAnalytics.logEvent(Event.GAME_EASY, bundle);
                break;
            default:
                mFirebaseAnalytics.logEvent(Event.GAME_CRAZY5, bundle);
                break;
        }
    }

    /**
     * 其他事件统计
     */
    public void statsEvent(String key, int level, int day) {
        onLog(TAG, "statsEvent::key::" + key);
        Bundle bundle = new Bundle();
        // A day other than -1 logs RESCUE_OK with only i_day, and key and level are ignored. With
        // -1 the event name is "rescue_" plus key, so key "start" with level 7 logs "rescue_start"
        // with z_name "7".
        if (day != -1) {
            bundle.putInt(Param.DAY_INT, day);
            mFirebaseAnalytics.logEvent(Event.RESCUE_OK, bundle);
        } else {
            bundle.putString(Param.NAME, level + "");
            mFirebaseAnalytics.logEvent(Event.RESCUE + key, bundle);
        }
    }

    /**
     * 动物统计
     */
    public void statsAnimal(String animal) {
        onLog(TAG, "statsAnimal::name::" + animal);
        Bundle bundle = new Bundle();
        bundle.putString(Param.NAME, animal);
        mFirebaseAnalytics.logEvent(Event.ANIMAL, bundle);
    }

    /**
     * 在线送统计
     */
    public void statsLucky(int type) {
        onLog(TAG, "statsLucky::index::" + type);
        Bundle bundle = new Bundle();
        // Type 3 gives "L-3", the same format statsChallenge uses, so only the event name tells
        // the two apart.
        bundle.putString(Param.NAME, "L-" + type);
        mFirebaseAnalytics.logEvent(Event.LUCKY, bundle);
    }

    public void statsLevelState(int level, int state) {
        onLog(TAG, "statsLevelState::level::" + level + "::state::" + state);
        Bundle bundle = new Bundle();
        bundle.putString(Param.NAME, "lvl_" + level);
        // The state is sent as its decimal string, so 2 becomes "2".
        bundle.putString(Param.STATE, state + "");
        mFirebaseAnalytics.logEvent(Event.LEVEL_STATE, bundle);
    }


    /**
     * 通用关卡统计
     */
    public void statsChallenge(int level, String attr) {
        onLog(TAG, "statsChallenge::index::" + level);
        Bundle bundle = new Bundle();
        bundle.putString(Param.NAME, "L-" + level);
        // This attr parameter shadows the field, so passing it here does not change what statsIap
        // later sends.
        bundle.putString(Param.ATTR, attr);
        mFirebaseAnalytics.logEvent(Event.CHALLENGE, bundle);
    }

    public void statsSupply(int level) {
        onLog(TAG, "statsSupply::index::" + level);
        Bundle bundle = new Bundle();
        // The "S-" prefix turns level 4 into "S-4".
        bundle.putString(Param.NAME, "S-" + level);
        mFirebaseAnalytics.logEvent(Event.SUPPLY, bundle);
    }

    /**
     * 稀有
     */
    public void statsRare(int level) {
        onLog(TAG, "statsRare::day::" + level);
        Bundle bundle = new Bundle();
        // Unlike the other level methods, the number goes into i_day as an int rather than into a
        // name string.
        bundle.putInt(Param.DAY_INT, level);
        mFirebaseAnalytics.logEvent(Event.Rare, bundle);
    }

    /**
     * 切换主题
     */
    public void statsTheme(int theme) {
        onLog(TAG, "statsTheme::index::" + theme);
        Bundle bundle = new Bundle();
        // Integer overload that builds "theme_" plus the index. jniStatsTheme calls the String
        // overload below, which sends the name unchanged under the same event.
        bundle.putString(Param.NAME, "theme_" + theme);
        mFirebaseAnalytics.logEvent(Event.THEME, bundle);
    }

    public void statsTheme(String name) {
        onLog(TAG, "statsTheme::name::" + name);
        Bundle bundle = new Bundle();
        bundle.putString(Param.NAME, name);
        mFirebaseAnalytics.logEvent(Event.THEME, bundle);
    }

    /**
     * 支付事件
     */
    public void statsIap(String sku, int state, String msg) {
        onLog(TAG, "statsIap::key::" + sku + "::state::" + state + "::msg::" + msg);
        Bundle bundle = new Bundle();
        String event = Event.IAP_PROCESS;
        // State 1 logs IAP_SUCCESS and 2 logs IAP_FAILED. State 0 or any other value keeps
        // IAP_PROCESS.
        switch (state) {
            case 1:
                event = Event.IAP_SUCCESS;
                break;
            case 2:
                event = Event.IAP_FAILED;
                break;
            case 0:
            default:
                break;
        }
        onLog(TAG, "statsIap::"+event);
        bundle.putString(Param.NAME, sku);
        bundle.putString(Param.MSG, msg);
        // Takes the field rather than a parameter: the value from the latest statsDay, or "N" if
        // statsDay has not been called yet.
        bundle.putString(Param.ATTR, attr);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * 视频广告事件
     */
    public void statsVideo(int cmd, String scene, String msg) {
        onLog(TAG, "statsVideo::name::" + scene + "::state::" + cmd + "attr::" + msg);
        Bundle bundle = new Bundle();
        String state = "";
        // Codes 19, 15, 1, 2 and 3 map to fixed state words. Any other code leaves state as the
        // empty string, and that string is still sent.
        switch (cmd) {
            case 19:
                state = "null";
                break;
            case 15:
                state = "show";
                break;
            case 1:
                state = "success";
                break;
            case 2:
                state = "failed";
                break;
            case 3:
                state = "cancle";
                break;
            default:
                break;
        }
        bundle.putString(Param.NAME, scene);
        bundle.putString(Param.STATE, state);
        bundle.putString(Param.ATTR, msg);
        mFirebaseAnalytics.logEvent(Event.VIDEO, bundle);
    }

    /**
     * 评分统计
     */
    public void statsRate(int rate) {
        onLog(TAG, "statsRate::" + rate);
        Bundle bundle = new Bundle();
        // Unknown rate codes are logged without a state
        switch (rate) {
            case 1:
                bundle.putString(Param.STATE, "success");
                break;
            case 2:
                bundle.putString(Param.STATE, "failed");
                break;
            case 3:
                bundle.putString(Param.STATE, "cancle");
                break;
            case 18:
                bundle.putString(Param.STATE, "reward");
                break;
            default:
                break;
        }
        mFirebaseAnalytics.logEvent(Event.RATE, bundle);
    }

    public void statsHint(boolean hint, String attr) {
        onLog(TAG, "statsHint::attr::" + attr);
        Bundle bundle = new Bundle();
        if (hint) {
            // The boolean is sent as the string "true" or "false" under the literal event name
            // "hint", which has no Event constant.
            bundle.putString(Param.NAME, "true");
        } else {
            bundle.putString(Param.NAME, "false");
        }
        bundle.putString(Param.ATTR, attr);
        mFirebaseAnalytics.logEvent("hint", bundle);
    }

    /**
     * 农场统计
     */
    public void statsFarm(String name, int level, String attr) {
        onLog(TAG, "statsFarm::" + name + "::day::" + level);
        Bundle bundle = new Bundle();
        // The caller chooses the event name. jniStatsFarm passes its type argument in as level, so
        // that value ends up in i_day.
        bundle.putInt(Param.DAY_INT, level);
        bundle.putString(Param.ATTR, attr);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * 用户反馈
     */
    public void statsFeedback(String type) {
        onLog(TAG, "statsFeedback::key::" + type);
        Bundle bundle = new Bundle();
        // The scene string from native code is stored unchanged under z_name.
        bundle.putString(Param.NAME, type);
        mFirebaseAnalytics.logEvent(Event.Feedback, bundle);
    }

    /**
     * The type lands in i_day and the level in msg as "lvl_" + level.
     */
    public void statsFirstPay(int type, int level) {
        onLog(TAG, "statsFirstPay::level::" + level);
        Bundle bundle = new Bundle();
        bundle.putInt(Param.DAY_INT, type);
        bundle.putString(Param.MSG, "lvl_" + level);
        mFirebaseAnalytics.logEvent(Event.FIRST_PAY, bundle);
    }

    public void statsFirstDay(int level) {
        onLog(TAG, "statsFirstDay::level::" + level);
        Bundle bundle = new Bundle();
        // Unlike the other level events, this one puts "lvl_" plus the level under z_value instead
        // of z_name.
        bundle.putString(Param.VALUE, "lvl_" + level);
        mFirebaseAnalytics.logEvent(Event.FIRST_DAY, bundle);
    }

    /**
     * Rescue of -1 logs the start event with the type as amount; any other value logs
     * MONOPOLY_OK with rescue under i_day.
     */
    public void statsMonopoly(int type, String attr, int rescue) {
        onLog(TAG, "statsMonopoly::index::" + type + "attr::" + attr);
        Bundle bundle = new Bundle();
        // attr is written before the split, so both the start and the _ok event carry it.
        bundle.putString(Param.ATTR, attr);
        if (rescue != -1) {
            bundle.putInt(Param.DAY_INT, rescue);
            mFirebaseAnalytics.logEvent(Event.MONOPOLY_OK, bundle);
        } else {
            bundle.putInt(Param.AMOUNT, type);
            mFirebaseAnalytics.logEvent(Event.MONOPOLY, bundle);
        }
    }

    public void statsOc(int num, String attr, int rescue) {
        onLog(TAG, "statsOc::index::" + num + "attr::" + attr);
        Bundle bundle = new Bundle();

        bundle.putString(Param.ATTR, attr);
        // Same split as statsMonopoly. Rescue of -1 logs the collect event with num both as a
        // string name and as an int amount.
        if (rescue != -1) {
            bundle.putInt(Param.DAY_INT, rescue);
            mFirebaseAnalytics.logEvent(Event.OCEAN_COLLECT_OK, bundle);
        } else {
            bundle.putString(Param.NAME, num + "");
            bundle.putInt(Param.AMOUNT, num);
            mFirebaseAnalytics.logEvent(Event.OCEAN_COLLECT, bundle);
        }
    }

    public void statsOp(int num, String attr, int rescue) {
        onLog(TAG, "statsOp::index::" + num + "attr::" + attr);
        Bundle bundle = new Bundle();

        bundle.putString(Param.ATTR, attr);
        // Same split for the pass events. Rescue of -1 logs OCEAN_PASS with num as name and
        // amount; otherwise OCEAN_PASS_OK with rescue under i_day.
        if (rescue != -1) {
            bundle.putInt(Param.DAY_INT, rescue);
            mFirebaseAnalytics.logEvent(Event.OCEAN_PASS_OK, bundle);
        } else {
            bundle.putString(Param.NAME, num + "");
            bundle.putInt(Param.AMOUNT, num);
            mFirebaseAnalytics.logEvent(Event.OCEAN_PASS, bundle);
        }
    }

    public void statsDay(int items,int rescue1,int rescue2,String attr,int pl,int ul) {
        onLog(TAG, "statsDay::"+items+"attr::"+attr);
        Bundle bundle = new Bundle();
        // This is the only place the attr field is written; later statsIap calls pick up this
        // value.
        this.attr = attr;
        bundle.putString(Param.ATTR, attr);
        // rescue2 goes to z_amount and rescue1 goes to z_gem, the reverse of their argument order.
        bundle.putInt(Param.AMOUNT, rescue2);
        bundle.putInt(Param.GEM, rescue1);
        bundle.putInt(Param.PASS_LEVEL, pl);
        // Buckets pl with inclusive lower bounds: 3 gives "PASS-3", 7 gives "PASS5-10", 10 gives
        // "PASS10-15", and 30 or more gives "PASS30". A negative value such as -1 gives "PASS--1".
        // The raw pl is also sent as pass_level.
        if (pl < 5) {
            bundle.putString(Param.PASS_INFO, "PASS-"+pl);
        } else if (pl < 10) {
            bundle.putString(Param.PASS_INFO, "PASS5-10");
        } else if (pl < 15) {
            bundle.putString(Param.PASS_INFO, "PASS10-15");
        } else if (pl < 20) {
            bundle.putString(Param.PASS_INFO, "PASS15-20");
        } else if (pl < 30) {
            bundle.putString(Param.PASS_INFO, "PASS20-30");
        } else {
            bundle.putString(Param.PASS_INFO, "PASS30");
        }

        bundle.putInt(Param.UNLOCK_LEVEL, ul);
        // The event name is built from items, so items 3 logs "day_3". Each distinct items value
        // becomes a separate event name.
        mFirebaseAnalytics.logEvent("day_" + items, bundle);
    }
}
