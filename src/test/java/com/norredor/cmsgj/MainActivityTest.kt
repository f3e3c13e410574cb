/*
 * Drives MainActivity under Robolectric and checks LightMapStore afterwards. Each test calls
 * launch, which initialises the store and deletes every saved spot before starting the Activity,
 * so spot counts begin at zero; close ends the scenario after each test. Items lower in the list
 * are reached through show, which scrolls the LazyColumn to a text first. With no light sensor
 * added, the screen starts in manual mode at 800 lx. Only the sensor test adds one, and it does so
 * before launch. Timed work is driven through mainClock.
 */
package com.norredor.cmsgj

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

import com.norredor.cmsgj.data.LightMapStore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MainActivityTest {
    /**
     * An empty compose rule is used because ActivityScenario, not the rule, starts the Activity;
     * the rule still finds the Compose content that the Activity sets.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun launch() {
        LightMapStore.init(context)
        // Spots are removed through the store's own deleteSpot, one id at a time.
        LightMapStore.spots.value.forEach { LightMapStore.deleteSpot(it.id) }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForIdle()
    }

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
    }

    /**
     * Scrolls the single scrollable node until a node with this text exists, then returns it.
     * onNodeWithText then expects exactly one match.
     */
    private fun show(text: String) = rule.run {
        onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        onNodeWithText(text)
    }

    /**
     * Types the note into the only text field present, taps the control whose text contains
     * "采光档案", and expects the confirmation toast.
     */
    private fun record(note: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(note)
        rule.onNodeWithText("采光档案", substring = true).performClick()
        rule.waitForIdle()
        assertEquals("已记录采光档案", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backButtonClosesTheActivity() {
        launch()
        // This taps the first clickable node in tree order, which the test takes to be the
        // header's back control wired to finish.
        rule.onAllNodes(hasClickAction())[0].performClick()
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun recordsSpotsWithAndWithoutNoteAndCountsThem() {
        launch()
        record("窗边")
        // Choosing the "卧室" preset before the second record gives that spot a different room
        // label.
        rule.onNodeWithText("卧室").performClick()
        record("")
        show("客厅 · 800 lx · 散射光区")
        show("备注：窗边")
        show("卧室 · 800 lx · 散射光区")
        rule.onNodeWithText("测绘点位").assertExists()
        rule.onNodeWithText("2").assertExists()
        rule.onAllNodesWithText("待同步").assertCountEquals(2)
        // Only one note line appears, because the second spot was saved with an empty note and
        // empty notes are not shown.
        rule.onAllNodesWithText("备注：", substring = true).assertCountEquals(1)

        show("首选植物")
        // At 800 lx, bestFit ranks zz_plant first: its range 300-2500 holds 800, and its middle
        // 1400 lies 600 away, against 700 for peace_lily and 950 for pothos. The first spot's top
        // plant is therefore 金钱树.
        rule.onAllNodesWithText("首选植物")[0].performClick()
        rule.onNodeWithText("‹ 返回  金钱树").assertExists()
    }

    @Test
    fun syncsAndDeletesASpot() {
        launch()
        record("")
        show("同步").performClick()
        // The test assumes the sync finishes within 1000 ms of virtual time.
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        // single() also checks that exactly one spot was saved.
        val receipt = LightMapStore.spots.value.single().syncReceiptId!!
        assertEquals("回执：$receipt", ShadowToast.getTextOfLatestToast())
        show("已同步 $receipt")

        show("删除").performClick()
        rule.waitForIdle()
        // With the only card gone, no "删除" label remains.
        rule.onNodeWithText("删除").assertDoesNotExist()
        assertTrue(LightMapStore.spots.value.isEmpty())
    }

    @Test
    fun editsASelectedSpotNote() {
        launch()
        record("旧备注")
        show("备注：旧备注")
        // Takes the second node labelled exactly "备注"; the spot card's action is expected at that
        // index.
        rule.onAllNodesWithText("备注")[1].performClick()
        show("编辑备注")
        // Once the editor is open there are two text fields, so the matcher adds the editor's
        // label to pick the right one.
        rule.onNode(hasText("编辑备注") and hasSetTextAction()).performTextReplacement("靠近窗帘")
        rule.onNodeWithText("保存备注").performClick()
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        show("备注：靠近窗帘")
        rule.onNodeWithText("保存备注").assertDoesNotExist()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点位已保存并同步：SYN-"))
        assertEquals("靠近窗帘", LightMapStore.spots.value.single().note)
    }

    @Test
    fun locksTheAverageOfSensorReadings() {
        val sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The shadow light sensor is added before launch so that getDefaultSensor finds it and
        // manual mode starts off.
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        sensors.addSensor(light)
        launch()
        fun feed(lux: Float) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, floatArrayOf(lux)).build())
            rule.waitForIdle()
        }
        feed(500f)
        // 500 lx is below DIFFUSE's 800 minimum, so it falls into the shade level.
        rule.onNodeWithText("500 lx · 耐阴区").assertExists()
        // Turning off autoAdvance stops waitForIdle in feed from running out the 2.5 s delay. The
        // single frame lets the effect start and clear the samples before the readings arrive.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("锁定 2.5 秒均值照度").performClick()
        rule.mainClock.advanceTimeByFrame()
        feed(1200f)
        feed(1400f)
        // 2600 ms passes the 2500 ms delay, and the readings 1200 and 1400 average to 1300, which
        // is in the DIFFUSE level.
        rule.mainClock.advanceTimeBy(2600)
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        rule.onNodeWithText("已锁定均值 1300 lx（点击下方可重测）").assertExists()
        // A new live reading must not move the shown value while the average is locked.
        feed(4000f)
        rule.onNodeWithText("1300 lx · 散射光区").assertExists()
        rule.onNodeWithText("解除锁定并重新采样").performClick()
        // Once unlocked, the live 4000 lx shows again; it lies in BRIGHT (3000 up to 10000).
        rule.onNodeWithText("4000 lx · 明亮光区").assertExists()
    }

    @Test
    fun manualSliderSetsTheLux() {
        launch()
        rule.onNodeWithText("切到硬件传感器").assertDoesNotExist()
        rule.onNode(hasText("手动模拟照度", substring = true)).assertExists()
        // The slider is found by its range info, current value 800 within 80..15000. It is then
        // set to 5000, which falls in BRIGHT.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(800f, 80f..15000f)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5000f) }
        rule.onNodeWithText("手动模拟照度：5000 lx").assertExists()
        rule.onNodeWithText("5000 lx · 明亮光区").assertExists()
    }

    @Test
    fun starredPlantGetsRelocationAdvice() {
        launch()
        // At 800 lx, 金钱树 is in the suggestions and is not yet in the advice, so this single match
        // opens its plant view.
        rule.onNodeWithText("金钱树").performClick()
        rule.onNodeWithText("☆ 标为在养植物").performClick()
        rule.onNodeWithText("★ 已在养，点击取消").assertExists()
        rule.onNodeWithText("‹ 返回", substring = true).performClick()
        // zz_plant's range 300-2500 holds 800, so the advice keeps the plant where it is.
        show("当前光照在适宜范围 300-2500 lx 内，可保持摆放")
        rule.onNodeWithText("✓").assertExists()
        assertEquals(setOf("zz_plant"), LightMapStore.starredIds.value)
    }

    @Test
    fun shortcutTilesListPlantsByLightLevel() {
        launch()
        show("光照分组养护").performClick()
        // With nothing starred, the grouped list shows only its hint.
        rule.onNodeWithText("还没有在养植物", substring = true).assertExists()
        rule.onNodeWithText("‹ 返回", substring = true).performClick()
        show("光照梯度图鉴").performClick()
        // The catalogue has a DIRECT group because cactus starts at 10000 lx.
        show("直射光区（10000 lx 以上）")
        show("仙人掌").performClick()
        // The cactus plant view is expected to show the plant's lux range.
        rule.onNodeWithText("10000-50000 lx").assertExists()
    }
}
