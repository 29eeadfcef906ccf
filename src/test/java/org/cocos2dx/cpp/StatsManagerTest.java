/*
 * Calls StatsManager's JNI entry points and checks the Analytics events they log, read back from
 * the stub's log lines of the form name {key=value, ...} with keys sorted. Simple cases compare
 * whole lines. The rest pull out event names or one parameter to show how mode, state, code and
 * day arguments pick the event and its values. One test builds its own StatsManager to follow the
 * day attribute that purchases carry.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.messages;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    private AppActivity activity;

    @Before
    public void startApp() {
        // Creating the activity gives the StatsManager singleton its activity through onInit
        // before any event is logged.
        activity = Robolectric.buildActivity(AppActivity.class).create().get();
    }

    private static List<String> events() {
        return messages("FirebaseAnalytics");
    }

    private static void assertEvents(String... expected) {
        assertEquals(List.of(expected), events());
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (String event : events()) {
            // Keeps the text before the first space, which is the event name; game_easy {z_attr=a,
            // z_name=lvl_12} gives game_easy.
            names.add(event.substring(0, event.indexOf(' ')));
        }
        return names;
    }

    /** The value of one parameter in each logged event, null where it is missing. */
    private static List<String> param(String key) {
        List<String> values = new ArrayList<>();
        for (String event : events()) {
            int start = event.indexOf(key + "=");
            // Takes the text after key= up to the next comma or closing brace: for pass_level in
            // day_3 {pass_info=PASS10-15, pass_level=12, unlock_level=15} that is 12. A line
            // without key= gives null, which keeps the list aligned with events().
            values.add(start < 0 ? null : event.substring(start + key.length() + 1).split("[,}]", 2)[0]);
        }
        return values;
    }

    @Test
    public void game() {
        StatsManager.jniStatsGame(12, 0, "a");
        assertEvents("game_easy {z_attr=a, z_name=lvl_12}");
    }

    @Test
    public void rescue() {
        StatsManager.jniStatsEvent("start", 8, -1);
        assertEvents("rescue_start {z_name=8}");
    }

    @Test
    public void animal() {
        StatsManager.jniStatsAnimal("cow");
        assertEvents("event_animal {z_name=cow}");
    }

    @Test
    public void lucky() {
        StatsManager.jniStatsLucky(4);
        assertEvents("event_lucky {z_name=L-4}");
    }

    @Test
    public void challenge() {
        StatsManager.jniStatsChallenge(3, "x");
        assertEvents("event_challenge {z_attr=x, z_name=L-3}");
    }

    @Test
    public void supply() {
        StatsManager.jniStatsSupply(2);
        assertEvents("event_supply {z_name=S-2}");
    }

    @Test
    public void rare() {
        StatsManager.jniStatsRare(5);
        assertEvents("event_rare {i_day=5}");
    }

    @Test
    public void theme() {
        StatsManager.jniStatsTheme("spring");
        StatsManager.Instance().statsTheme(2);
        assertEvents("event_theme {z_name=spring}", "event_theme {z_name=theme_2}");
    }

    @Test
    public void purchase() {
        StatsManager.jniStatsDay(1, 0, 0, "D1", 0, 0);
        StatsManager.jniStatsIap("gem_1", 1, "ok");
        // Index 1 skips the day_1 event logged first; the purchase then carries D1, that day's
        // attribute, as z_attr.
        assertEquals("event_iap_success {z_attr=D1, z_msg=ok, z_name=gem_1}", events().get(1));
    }

    @Test
    public void video() {
        StatsManager.jniStatsVideo(1, "shop", "m");
        assertEvents("event_video {z_attr=m, z_name=shop, z_state=success}");
    }

    @Test
    public void rate() {
        StatsManager.jniStatsRate(18);
        assertEvents("event_rate {z_state=reward}");
    }

    @Test
    public void hint() {
        StatsManager.jniStatsHint(true, "h");
        assertEvents("hint {z_attr=h, z_name=true}");
    }

    @Test
    public void farm() {
        StatsManager.jniStatsFarm("farm_day", 3, "f");
        assertEvents("farm_day {i_day=3, z_attr=f}");
    }

    @Test
    public void feedback() {
        StatsManager.jniStatsFeedback("menu");
        assertEvents("event_feedback {z_name=menu}");
    }

    @Test
    public void firstPay() {
        StatsManager.jniStatsFirstPay(2, 9);
        assertEvents("event_first_pay {i_day=2, z_msg=lvl_9}");
    }

    @Test
    public void monopoly() {
        StatsManager.jniStatsMonopoly(5, "m", -1);
        assertEvents("event_monopoly {z_amount=5, z_attr=m}");
    }

    @Test
    public void collect() {
        StatsManager.jniStatsOc(4, "o", -1);
        assertEvents("event_collect {z_amount=4, z_attr=o, z_name=4}");
    }

    @Test
    public void pass() {
        StatsManager.jniStatsOp(6, "p", -1);
        assertEvents("event_pass {z_amount=6, z_attr=p, z_name=6}");
    }

    @Test
    public void firstDay() {
        StatsManager.jniStatsFirstDay(7);
        assertEvents("first_day {z_value=lvl_7}");
    }

    @Test
    public void day() {
        StatsManager.jniStatsDay(3, 10, 20, "D", 12, 15);
        assertEvents("day_3 {pass_info=PASS10-15, pass_level=12, unlock_level=15, z_amount=20, z_attr=D, z_gem=10}");
    }

    @Test
    public void levelState() {
        StatsManager.jniStatsLevelState(5, 2);
        assertEvents("event_level_state {z_name=lvl_5, z_state=2}");
    }

    @Test
    public void gameModePicksTheEvent() {
        for (int mode : new int[] {0, 1, 2, 3, 9}) {
            StatsManager.jniStatsGame(1, mode, "a");
        }
        // Modes 0 to 3 map to easy, normal, hard and crazy, and mode 9 gives game_crazy5.
        assertEquals(List.of("game_easy", "game_normal", "game_hard", "game_crazy", "game_crazy5"), names());
    }

    @Test
    public void purchaseStatePicksTheEvent() {
        for (int state : new int[] {1, 2, 0, 7}) {
            StatsManager.jniStatsIap("gem_1", state, "m");
        }
        // State 1 logs success and 2 failed, while 0 and 7 both log event_iap_pay.
        assertEquals(List.of("event_iap_success", "event_iap_failed", "event_iap_pay", "event_iap_pay"), names());
    }

    @Test
    public void purchaseCarriesNUntilADayThenTheDaysAttr() throws Exception {
        // A StatsManager built through its no-argument constructor rather than Instance() starts
        // with no day attribute, so none set on the singleton by another call reaches it.
        Constructor<StatsManager> constructor = StatsManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        StatsManager stats = constructor.newInstance();
        stats.onInit(activity);
        stats.statsIap("gem_1", 1, "m");
        stats.statsDay(1, 0, 0, "D2", 0, 0);
        stats.statsIap("gem_1", 1, "m");
        // The first purchase carries N; statsDay logs its own event with D2, and the purchase
        // after it carries D2.
        assertEquals(List.of("N", "D2", "D2"), param("z_attr"));
    }

    @Test
    public void rescueWithADayLogsOnlyTheDay() {
        StatsManager.jniStatsEvent("start", 8, 3);
        // With a day of 3 instead of -1 the event becomes rescue_ok_ holding only i_day, without
        // the stage name or the 8.
        assertEvents("rescue_ok_ {i_day=3}");
    }

    @Test
    public void dayBucketsThePassLevel() {
        for (int passLevel : new int[] {-1, 7, 12, 17, 25, 30}) {
            StatsManager.jniStatsDay(1, 0, 0, "D", passLevel, 0);
        }
        // Pass levels fall into buckets: 7 into 5-10, 12 into 10-15, 17 into 15-20, 25 into 20-30
        // and 30 into PASS30, while -1 follows PASS- as it stands.
        assertEquals(List.of("PASS--1", "PASS5-10", "PASS10-15", "PASS15-20", "PASS20-30", "PASS30"),
                param("pass_info"));
    }

    @Test
    public void monopolyCollectAndPassWithAnItemCountLogTheirOkEvents() {
        StatsManager.jniStatsMonopoly(5, "m", 2);
        StatsManager.jniStatsOc(4, "o", 2);
        StatsManager.jniStatsOp(6, "p", 2);
        // An item count of 2 instead of -1 swaps each event for its _ok form holding i_day and
        // z_attr only, without z_amount or z_name.
        assertEvents("event_monopoly_ok {i_day=2, z_attr=m}", "event_collect_ok {i_day=2, z_attr=o}",
                "event_pass_ok {i_day=2, z_attr=p}");
    }

    @Test
    public void videoAndRateCodesPickTheState() {
        for (int code : new int[] {19, 15, 1, 2, 3, 7}) {
            StatsManager.jniStatsVideo(code, "shop", "m");
        }
        for (int code : new int[] {1, 2, 3, 18, 7}) {
            StatsManager.jniStatsRate(code);
        }
        // Video codes 19, 15, 1, 2, 3 and 7 give the text null, show, success, failed, cancle and
        // an empty string. Rate codes 1, 2, 3 and 18 give success, failed, cancle and reward. Rate
        // 7 logs no z_state at all, so param returns null for it.
        assertEquals(Arrays.asList("null", "show", "success", "failed", "cancle", "",
                "success", "failed", "cancle", "reward", null), param("z_state"));
    }
}
