/*
 * Suspend lambda that sorts the files of a CategoryIndexState with a CategorySort and returns the
 * list that applyTo gives back. Both are captured at construction and the scope argument is
 * ignored. invoke makes a fresh instance through create and runs it with Unit.
 */
package app.browse;

import app.compat.AppHelpers;
import app.index.CategoryIndexState;
import com.zenletor.data.model.CategorySort;

import java.util.List;

public final class SortApplyLambda extends continuations.SuspendLambda implements functions.Function2 {
    public final CategorySort sort;
    public final CategoryIndexState query;

    public SortApplyLambda(CategorySort sort, CategoryIndexState query, coroutines.Continuation continuation) {
        super(2, continuation);
        this.sort = sort;
        this.query = query;
    }

    @Override
    public final coroutines.Continuation create(Object value, coroutines.Continuation completion) {
        return new SortApplyLambda(this.sort, this.query, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SortApplyLambda) create((app.browse.adapters.CoroutineScope) value, (coroutines.Continuation) completion)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        // The files are read when the lambda runs, from the query captured at construction, not
        // from any later state.
        List source = this.query.files;
        return this.sort.applyTo(source);
    }
}
