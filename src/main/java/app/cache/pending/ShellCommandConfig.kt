package app.cache.pending

/**
 * How a shell-backed repository runs commands: [start] launches one `sh -c` command (through `su`
 * for root, through the Shizuku service otherwise), [daemonAbi] names the shell in messages,
 * [enforceRootOutputLimit] makes oversized output an error, [defaultDirectory] is where commands
 * run when no folder applies, and [movePrefix] is the length of the random part of staging names.
 */
data class ShellCommandConfig(
    val start: (String) -> Process,
    val daemonAbi: String,
    val enforceRootOutputLimit: Boolean,
    val defaultDirectory: String,
    val movePrefix: Int,
)
