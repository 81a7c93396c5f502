/*
 * A single shared ViewModel factory that ignores the creation extras and has CompatHelpers build
 * the requested class, then casts the result to the requested type.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.compat.CompatHelpers
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        CompatHelpers.createViewModel(modelClass.java) as T
}
