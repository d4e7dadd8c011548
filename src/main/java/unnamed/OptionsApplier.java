package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Hook through which a caller sets options on a ConfigBuilder for a given context.
 */
public interface OptionsApplier {

    /**
     * Applies the given options for the given context.
     *
     * @param context Context the options are applied for.
     * @param configBuilder Options to apply.
     */
    void applyOptions(@NonNull Context context, @NonNull ConfigBuilder configBuilder); }
