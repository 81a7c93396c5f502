package remote.smb

/** kind 0: the file system's tree connection for streams, made on first use and kept. */
class LabelLambda(private val kind: Int) : () -> Any? {
    private val tree by lazy { SmbTreeConnection() }

    override fun invoke(): Any? = tree
}
