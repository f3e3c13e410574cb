/*
 * Draws a light-metering card inside a column: a mode header, then either a manual lux slider or
 * sensor sampling controls, then a scrolling row of room chips, a note field and a save button.
 * All state is owned by the caller and passed in as state holders, so this composable only reads
 * and writes them, and recomposition follows their changes. The sampling flag is only ever set to
 * true here, and lockedAverage is only ever cleared here. Saving builds a record from the chosen
 * room label, both lux inputs and the note, stores it through LightMapStore, then clears the note
 * and selects the new record.
 */
package com.norredor.cmsgj.ui.tools

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norredor.cmsgj.data.LightMapEngine
import com.norredor.cmsgj.data.LightMapStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.AccentGreen
import app.ChipBackground
import app.PrimaryButton
import app.R
import app.SecondaryButton
import app.TextPrimary
import app.TextSecondary

/**
 * Both lux and luxState are passed into the record unchanged; lux is the value captured at
 * composition, while luxState is read when the button is clicked.
 */
@Composable
fun ColumnScope.LightMapGlassCard(
    lux: Float,
    luxState: State<Float>,
    scope: CoroutineScope,
    context: Context,
    showModeToggle: Boolean,
    manualMode: MutableState<Boolean>,
    lockedAverage: MutableState<Float?>,
    simulatedLux: MutableFloatState,
    sampling: MutableState<Boolean>,
    roomPreset: MutableState<LightMapEngine.RoomPreset>,
    noteText: MutableState<String>,
    selectedSpotId: MutableState<String>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            "测光模式",
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // Switching mode also drops any locked average, so a value measured in one mode is not
        // shown or saved under the other.
        if (showModeToggle) {
            Text(
                if (manualMode.value) "切到硬件传感器" else "切到手动校准",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(AccentGreen.copy(alpha = 0.12f))
                    .clickable {
                        manualMode.value = !manualMode.value
                        lockedAverage.value = null
                    }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = AccentGreen,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
    if (manualMode.value) {
        Text(
            "手动模拟照度：${simulatedLux.floatValue.toInt()} lx",
            modifier = Modifier.padding(top = 8.dp),
            color = TextSecondary,
            fontSize = 12.sp
        )
        // The slider covers 80 to 15000 lx, and any move drops a locked average; the label above
        // truncates the value, so 1234.7 shows as 1234.
        Slider(
            value = simulatedLux.floatValue,
            onValueChange = {
                simulatedLux.floatValue = it
                lockedAverage.value = null
            },
            valueRange = 80f..15000f,
            colors = SliderDefaults.colors(thumbColor = AccentGreen, activeTrackColor = AccentGreen)
        )
    } else {
        // The status text is chosen in priority order: sampling wins over a locked average, which
        // wins over the live reading, the same order the button label below uses.
        val status = if (sampling.value) {
            "正在采样 2.5 秒环境均值…"
        } else if (lockedAverage.value != null) {
            "已锁定均值 ${lockedAverage.value!!.toInt()} lx（点击下方可重测）"
        } else {
            "光线传感器实时读取中（将手机屏幕朝向植物叶片）"
        }
        Text(
            status,
            modifier = Modifier.padding(top = 8.dp),
            color = TextSecondary,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(8.dp))
        SecondaryButton(
            R.drawable.ic_sample_lock,
            if (sampling.value) "采样中…" else if (lockedAverage.value != null) "解除锁定并重新采样" else "锁定 2.5 秒均值照度",
            {
                // A held average is released first; otherwise a new sampling run starts
                if (lockedAverage.value != null) {
                    // A tap while locked only clears the average; a new sampling run starts on a
                    // later tap.
                    lockedAverage.value = null
                } else if (!sampling.value) {
                    // Taps during a run do nothing, so a run in progress cannot be restarted from
                    // here.
                    sampling.value = true
                }
            }
        )
    }
    Text(
        "选择居家房间点位",
        modifier = Modifier.padding(top = 12.dp),
        color = TextPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(6.dp))
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One chip per RoomPreset entry, in declaration order; the selected chip gets the accent
        // fill and white text, and tapping a chip replaces the selection.
        for (preset in LightMapEngine.RoomPreset.entries) {
            val selected = roomPreset.value == preset
            Text(
                preset.label,
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (selected) AccentGreen else ChipBackground)
                    .clickable { roomPreset.value = preset }
                    .padding(horizontal = 12.dp, vertical = 7.dp),
                color = if (selected) Color.White else TextPrimary,
                fontSize = 12.sp
            )
        }
    }
    Spacer(Modifier.height(10.dp))
    OutlinedTextField(
        value = noteText.value,
        onValueChange = { noteText.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("备注") },
        singleLine = true
    )
    Spacer(Modifier.height(10.dp))
    PrimaryButton(
        R.drawable.ic_spot_record,
        "记录「${roomPreset.value.label}」采光档案",
        {
            // The record takes the label of the preset selected at click time and the note as
            // typed, which may be empty.
            val record = LightMapEngine.buildSpotRecord(roomPreset.value.label, lux, luxState.value, noteText.value)
            LightMapStore.saveSpot(record)
            noteText.value = ""
            // Pointing selectedSpotId at the new record's id lets other readers of that state pick
            // out the record just saved.
            selectedSpotId.value = record.id
            // The toast is shown from a coroutine in the caller's scope, so it depends on that
            // scope still being active.
            scope.launch {
                Toast.makeText(context, "已记录采光档案", Toast.LENGTH_SHORT).show()
            }
        }
    )
}
