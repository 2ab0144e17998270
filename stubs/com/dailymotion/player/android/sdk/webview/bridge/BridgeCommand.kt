/*
 * Stands in for the player SDK's bridge commands (missing from its copy): what the copy's BridgeCommandSender sends
 * the web player page, a command name with its argument of one of the kinds below; and the bridge's listener type.
 */
package com.dailymotion.player.android.sdk.webview.bridge

internal sealed class ArgType
internal object NoArgType : ArgType()
internal object StringArgType : ArgType()
internal object RawArgType : ArgType()
internal object LongArgType : ArgType()
internal object ObjectArgType : ArgType()
internal object JsonArgType : ArgType()

internal abstract class BridgeCommand(
    commandName: String,
    val argType: ArgType,
    val stringArg: String? = null,
    val rawArg: String? = null,
    val longArg: Long? = null,
    val objectArg: String? = null
) {
    val name = commandName

    /** The argument of a JsonArgType command. */
    open fun toJson(): String = "{}"
}

internal interface CommandListener

internal class ClearPlayerEvent : BridgeCommand("clear", NoArgType)
internal class MuteMessage : BridgeCommand("mute", NoArgType)
internal class UnmuteMessage : BridgeCommand("unmute", NoArgType)
internal class LoopMessage(loop: Boolean) : BridgeCommand("loop", RawArgType, rawArg = loop.toString())
internal class ResumeCommand : BridgeCommand("play", NoArgType)
internal class SeekCommand(seekToSeconds: Long) : BridgeCommand("seek", LongArgType, longArg = seekToSeconds)
internal class PlaybackSpeedCommand(speed: Double) : BridgeCommand("playbackSpeed", RawArgType, rawArg = speed.toString())
internal class FullscreenToggleCommand : BridgeCommand("toggleFullscreen", NoArgType)
internal class PlayerStateSubscribeMessage : BridgeCommand("subscribePlayerState", NoArgType)
internal class CastSessionStartedMessage : BridgeCommand("castSessionStarted", NoArgType)
internal class CastSessionEndedMessage : BridgeCommand("castSessionEnded", NoArgType)
