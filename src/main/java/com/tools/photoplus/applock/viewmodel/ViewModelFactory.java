/*
 * Supplies ViewModels to a ViewModelProvider by looking up a creator lambda registered for each
 * model class in the constructor. Each lambda builds a new model from the application singleton
 * and a use case fetched from the ModelComponent singleton. If the requested class has no exact
 * entry, a registered subtype is used instead. If neither exists, the call fails.
 */
package com.tools.photoplus.applock.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.AppMainViewModel;
import com.tools.photoplus.applock.GuideViewModel;
import com.tools.photoplus.applock.ModelComponent;

import java.util.Map;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import androidx.collection.ArrayMap;

public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Keyed by model class. "First" in the fallback loop means first in this map's iteration
     * order, which need not be registration order.
     */
    private final Map<Class, Callable<? extends ViewModel>> creators = new ArrayMap<>();

    public ViewModelFactory() {
        // The lambdas defer construction until create runs, so every request builds a fresh
        // instance instead of sharing one.
        creators.put(GuideViewModel.class, () -> getGuideViewModel());
        creators.put(AppMainViewModel.class, () -> getAppMainViewModel());
    }

    private AppMainViewModel getAppMainViewModel() {
        return new AppMainViewModel(YMApplication.getInstance(), ModelComponent.getInstance().getInstalledAppUseCase());
    }

    private GuideViewModel getGuideViewModel() {
        return new GuideViewModel(YMApplication.getInstance(), ModelComponent.getInstance().getGuideAppUseCase());
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass, @NotNull CreationExtras extras) {
        // The interface default forwards to the one-argument create below, so the extras are not
        // used.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Exact lookup comes first. For example, AppMainViewModel.class finds its lambda directly
        // and skips the loop.
        Callable<? extends ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for (Map.Entry<Class, Callable<? extends ViewModel>> entry : creators.entrySet()) {
                // This is true when the registered key equals modelClass or extends it. A request
                // for ViewModel.class would match whichever key is iterated first.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        try {
            // The unchecked cast holds because each lambda builds the type of its key, which is
            // modelClass or a subtype of it.
            return (T) creator.call();
        } catch (Exception e) {
            // Checked exceptions from call() are wrapped, because create cannot declare them.
            throw new RuntimeException(e);
        }
    }
}
