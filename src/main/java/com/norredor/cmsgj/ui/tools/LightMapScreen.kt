/*
 * The light-map screen: holds the state the parts take and joins them in one LazyColumn. The light
 * sensor feeds the live reading; a sampling run locks a 2.5 s average; the lux shown is the manual
 * value in manual mode, else the locked average, else the live reading. Opening a plant or one of
 * the two shortcut lists replaces the list's content until its back line is tapped.
 */
package com.norredor.cmsgj.ui.tools

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norredor.cmsgj.data.LightMapEngine
import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord
import com.norredor.cmsgj.data.LightMapStore
import com.norredor.cmsgj.data.PlantFieldGuideData

import common.AppColors
import common.CaomuPanelCard

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onBack reaches only HeaderItemContent, which is shown only in the main view. The back lines of
 * the plant view and the list views never call it; they reset screen state instead.
 */
@Composable
fun LightMapScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The nullable cast means a missing sensor service leaves sensorManager null instead of
    // throwing, and sensor is then null as well.
    val sensorManager = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? }
    val sensor = remember { sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT) }
    val measuredLux = remember { mutableFloatStateOf(0f) }
    val samples = remember { mutableStateListOf<Float>() }
    val sampling = remember { mutableStateOf(false) }
    // Manual mode starts on only when no light sensor was found. Under Robolectric with no sensor
    // added, MainActivityTest relies on this to start at the 800 lx slider value.
    val manualMode = remember { mutableStateOf(sensor == null) }
    val lockedAverage = remember { mutableStateOf<Float?>(null) }
    // This is the manual starting value. Because levelFor(800) returns DIFFUSE (800 reaches its
    // minLux), spots recorded without a sensor read "800 lx · 散射光区".
    val simulatedLux = remember { mutableFloatStateOf(800f) }
    val roomPreset = remember { mutableStateOf(LightMapEngine.RoomPreset.entries.first()) }
    val noteText = remember { mutableStateOf("") }
    val selectedSpotId = remember { mutableStateOf("") }
    // selectedSpot and editNote together decide where the note editor appears. It shows only on
    // the card whose id matches selectedSpot, and only while editNote is non-null.
    val selectedSpot = remember { mutableStateOf<LightSpotRecord?>(null) }
    val editNote = remember { mutableStateOf<String?>(null) }
    val syncingId = remember { mutableStateOf<String?>(null) }
    val openPlant = remember { mutableStateOf<String?>(null) }
    // openList is 0 for the main view, 1 for the starred plants grouped by light level, and 2 for
    // the whole catalogue grouped the same way.
    val openList = remember { mutableIntStateOf(0) }
    // The store's spots and starred ids are collected as state, so writes through LightMapStore,
    // such as toggleStarPlant or updateSpotNote, recompose this screen.
    val spots = LightMapStore.spots.collectAsState()
    val starred = LightMapStore.starredIds.collectAsState()

    // The effect is keyed on the sensor, so the listener is registered once while the screen stays
    // in composition. With no sensor it registers nothing and returns a disposable for that case.
    // Otherwise the manager and the listener go to SensorDisposable.
    DisposableEffect(sensor) {
        if (sensor == null) {
            NoOpDisposable()
        } else {
            // The listener gets the same samples list, measuredLux and sampling flag that the
            // averaging effect below reads and writes.
            val listener = LightSensorListener(samples, measuredLux, sampling)
            sensorManager?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
            SensorDisposable(sensorManager, listener)
        }
    }
    // Setting sampling to true starts a run. Setting it back to false restarts this effect, which
    // then returns at once. Samples are cleared first, so only readings from the 2.5 s window
    // count. With no readings, the live value is locked instead. Example: readings of 1200 and
    // 1400 lock 1300.
    LaunchedEffect(sampling.value) {
        if (!sampling.value) return@LaunchedEffect
        samples.clear()
        delay(2500L)
        lockedAverage.value = if (samples.isEmpty()) measuredLux.floatValue else samples.average().toFloat()
        sampling.value = false
    }

    // Precedence is the manual value, then the locked average, then the live reading. Once a value
    // is locked, new sensor readings do not move lux until lockedAverage is cleared: the test
    // feeds 4000 and still sees 1300.
    val lux = if (manualMode.value) simulatedLux.floatValue else lockedAverage.value ?: measuredLux.floatValue
    // luxState is passed alongside lux so that code running later, after this composition, can
    // read the current value instead of the one captured at that time.
    val luxState = rememberUpdatedState(lux)
    val level = PlantFieldGuideData.levelFor(lux)
    // entry returns null for an id that is not in the catalogue, so an unknown id never opens the
    // plant view.
    val plant = openPlant.value?.let(PlantFieldGuideData::entry)
    val openPlantId: (String) -> Unit = { openPlant.value = it }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF1F6F1)),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Views are chosen in order: an open plant, then an open list, then the main view. Opening
        // a plant from a list leaves openList set, so the plant's back line returns to that list.
        if (plant != null) {
            backLine(plant.commonName) { openPlant.value = null }
            item {
                CaomuPanelCard {
                    PlantEntryContent(plant).apply { drawEntry() }
                    val isStarred = plant.id in starred.value
                    Text(
                        if (isStarred) "★ 已在养，点击取消" else "☆ 标为在养植物",
                        modifier = Modifier.clickable { LightMapStore.toggleStarPlant(plant.id) },
                        color = if (isStarred) AppColors.success() else AppColors.secondary(),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        } else if (openList.intValue != 0) {
            val all = openList.intValue == 2
            backLine(if (all) "光照梯度图鉴" else "光照分组养护") { openList.intValue = 0 }
            // With all set, every catalogue entry is listed. Otherwise only starred ones are.
            val plants = PlantFieldGuideData.entries.filter { all || it.id in starred.value }
            // When nothing is starred, the groups below are empty, so only this hint shows under
            // the back line.
            if (plants.isEmpty()) item { Text("还没有在养植物：打开一株植物并标为在养", color = AppColors.secondary()) }
            // A plant is grouped by the least light it still grows in.
            val groups = plants.groupBy { PlantFieldGuideData.levelFor(it.lightMinLux.toFloat()) }
            // Iterating LightLevel.entries keeps the groups in order from shade to direct,
            // whatever order groupBy produced. Examples: zz_plant (min 300) falls under SHADE,
            // spider_plant (1000) under DIFFUSE, fiddle_leaf_fig (3000) under BRIGHT, and cactus
            // (10000) under DIRECT.
            for (group in PlantFieldGuideData.LightLevel.entries.filter { it in groups }) {
                item { Text("${group.label}（${group.luxHint}）", color = AppColors.text(), fontWeight = FontWeight.Bold) }
                // getValue cannot miss, because only levels present in groups are iterated. Items
                // are keyed by plant id.
                items(groups.getValue(group), key = { it.id }) { e ->
                    Surface(onClick = { openPlant.value = e.id }, shape = RoundedCornerShape(14.dp), color = AppColors.surface()) {
                        PlantEntryContent(e).apply { drawEntry() }
                    }
                }
            }
        } else {
            item { HeaderItemContent(onBack).apply { drawHeaderItem() } }
            item { LightLevelHeader(lux, level, roomPreset).apply { drawHeader() } }
            item { LightStatsRow(lux, level, spots).apply { drawStatsRow() } }
            item {
                LightMapItem(
                    lux, luxState, scope, context, sensor != null, manualMode, lockedAverage,
                    simulatedLux, sampling, roomPreset, noteText, selectedSpotId,
                )
            }
            // The top three plants are recomputed from the current lux on every composition.
            item { Column { PlantSuggestionItem(LightMapEngine.bestFit(lux), openPlantId).apply { drawSuggestions() } } }
            item {
                // Relocation advice covers only starred plants. The saved spots let it name a room
                // whose reading suits the plant.
                val plants = PlantFieldGuideData.entries.filter { it.id in starred.value }
                LightMapAdviceItem(lux, LightMapEngine.relocationAdvice(plants, lux, spots.value)).apply { render() }
            }
            // The first tile opens the starred grouping (1) and the second opens the full
            // catalogue (2).
            item { LightActionRow({ openList.intValue = 1 }, { openList.intValue = 2 }).apply { drawActionRow() } }
            // Spot cards are keyed by spot id, so deleting one does not shift the state of the
            // others.
            items(spots.value, key = { it.id }) { spot ->
                CaomuPanelCard {
                    Text(
                        "${spot.roomLabel} · ${spot.lux.toInt()} lx · ${spot.levelLabel}",
                        color = if (spot.id == selectedSpotId.value) AppColors.success() else AppColors.text(),
                        fontWeight = FontWeight.Bold,
                    )
                    if (spot.note.isNotEmpty()) Text("备注：${spot.note}", color = AppColors.secondary(), fontSize = 12.sp)
                    Text(
                        when {
                            // An in-flight sync takes precedence, so "同步中…" shows even on a spot
                            // that was synced before.
                            syncingId.value == spot.id -> "同步中…"
                            spot.syncState == LightMapEngine.SyncState.SYNCED -> "已同步 ${spot.syncReceiptId}"
                            else -> "待同步"
                        },
                        color = AppColors.secondary(), fontSize = 12.sp,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                        SpotAction("备注", SelectSpotAction(spot, selectedSpot, editNote))
                        SpotAction("同步", SyncSpotAction(spot, scope, syncingId, context))
                        SpotAction("删除", DeleteSpotAction(spot))
                        SpotAction("首选植物", OpenTopPlantAction(spot, openPlantId))
                    }
                    val note = editNote.value
                    if (selectedSpot.value?.id == spot.id && note != null) {
                        OutlinedTextField(note, { editNote.value = it }, Modifier.fillMaxWidth(), label = { Text("编辑备注") })
                        // The note is written to the store first, and the record is then re-read
                        // so that SpotSaveTask receives the spot with its new note. The test
                        // expects the editor to close and a "点位已保存并同步：SYN-" toast afterwards.
                        SpotAction("保存备注") {
                            LightMapStore.updateSpotNote(spot.id, note)
                            val saved = LightMapStore.spots.value.first { it.id == spot.id }
                            scope.launch { SpotSaveTask(saved, context, editNote).save() }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds one list item that calls onBack when tapped. At each call site, onBack clears the state
 * that opened the view.
 */
private fun LazyListScope.backLine(title: String, onBack: () -> Unit) = item {
    Text("‹ 返回  $title", Modifier.clickable(onClick = onBack), color = AppColors.text(), fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/**
 * A text label that runs onClick when tapped, styled in the success colour.
 */
@Composable
private fun SpotAction(label: String, onClick: () -> Unit) {
    Text(label, Modifier.clickable(onClick = onClick), color = AppColors.success(), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}
