/*
 * Answers JSch authentication callbacks from one fixed password: the password prompt and every
 * keyboard-interactive reply get that string, passphrase prompts are declined, and yes/no prompts
 * succeed only for host-authenticity questions.
 */
package sftp

import com.jcraft.jsch.UIKeyboardInteractive
import com.jcraft.jsch.UserInfo

/** Minimal UserInfo that answers password and keyboard-interactive prompts with the password. */
class PasswordUserInfo(private val password: String): UserInfo, UIKeyboardInteractive {
    override fun getPassphrase(): String? {
        return null
    }

    override fun getPassword(): String? {
        return this.password
    }

    override fun promptPassphrase(message: String?): Boolean {
        return false
    }

    override fun promptPassword(message: String?): Boolean {
        // An empty password returns false, declining the password prompt.
        return this.password.length > 0
    }

    override fun promptYesNo(message: String?): Boolean {
        return message != null && message.startsWith("The authenticity of host '")
    }

    override fun showMessage(message: String?) {
    }

    override fun promptKeyboardInteractive(destination: String?, name: String?, instruction: String?, prompt: Array<String?>?, echo: BooleanArray?): Array<String> {
        val size = if (prompt != null) prompt.size else 0
        // One reply per prompt, each the password; a null prompt array yields an empty reply
        // array.
        return Array<String>(size) { this.password }
    }
}
