/*
 * Shows TipsDialogFragment subclasses in two ways. The static showDialog overloads reflectively
 * instantiate a given class, attach the callback and arguments, and show it at once, running a
 * fallback Runnable only if that fails. The instance path stores DialogConfig entries by integer
 * id through registerConfig; showConfiguredDialog then looks one up and either runs its action or
 * builds the dialog, gates it by its DialogCondition, fills it and shows it. DialogConfigBuilder
 * assembles class-type configs, and its forAction factory makes action-type ones.
 */
package com.torvalio.weather.view.dialog.tips;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsDialogManager {
    private Class<? extends TipsDialogFragment> dialogClass;
    /**
     * Registered configs keyed by id; registering the same id again replaces the earlier config.
     */
    private SparseArray<DialogConfig> dialogConfigs = new SparseArray<>();

    /**
     * Needs a config registered under id first: an unknown id gives a null config, createDialog
     * then returns null, and nothing is shown.
     */
    public void showConfiguredDialog(FragmentManager fm, int id) {
        DialogConfig config = dialogConfigs.get(id);
        // An action-type config with an action runs that action and creates no fragment.
        if (config != null && config.type == DialogConfig.TYPE_INSTANCE
                && config.action != null) {
            config.action.execute();
        } else {
            TipsDialogFragment dialog = createDialog(config);
            // The dialog is null when the condition refused or instantiation failed, and in that
            // case this call does nothing.
            if (dialog != null && config != null) {
                // Exceptions from configuring or showing are printed and swallowed, so the caller
                // gets no signal that nothing appeared.
                try {
                    if (config.arguments != null) {
                        dialog.setArguments(config.arguments);
                    }

                    // Fields are written directly, which compiles because this class shares the
                    // fragment's package; the fragment's onDestroy clears both later.
                    dialog.listener = config.listener;
                    dialog.data = config.data;

                    dialog.show(fm, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These overloads pass null for the missing callback, arguments and fallback action, and all
     * of them end in the five-argument version.
     */
    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz) {
        showDialog(fm, clazz, null, null, null);
    }

    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz,
                                  Bundle arguments) {
        showDialog(fm, clazz, null, arguments);
    }

    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz,
                                  TipsDialogFragment.DialogCallback callback) {
        showDialog(fm, clazz, callback, null, null);
    }

    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz,
                                  TipsDialogFragment.DialogCallback callback,
                                  Bundle arguments) {
        showDialog(fm, clazz, callback, arguments, null);
    }

    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz,
                                  TipsDialogFragment.DialogCallback callback,
                                  Runnable action) {
        showDialog(fm, clazz, callback, null, action);
    }

    /**
     * clazz needs a public no-argument constructor, since newInstance is used. The fallback action
     * runs only when instantiation or show throws, never after a successful show, and its own
     * failure is printed and swallowed as well.
     */
    public static void showDialog(FragmentManager fm, @NonNull Class<? extends TipsDialogFragment> clazz,
                                  TipsDialogFragment.DialogCallback callback,
                                  Bundle arguments, Runnable action) {
        try {
            TipsDialogFragment fragment = clazz.newInstance();
            {
                fragment.setListener(callback);

                if (arguments != null) {
                    fragment.setArguments(arguments);
                }

                fragment.show(fm, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (action != null) {
                    action.run();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when config is null or its condition returns false; a null condition counts as
     * allowed. A fresh instance is made on every call.
     */
    public TipsDialogFragment createDialog(DialogConfig config) {
        if (config != null && (config.condition == null || config.condition.isAllowed())) {
            try {
                Class<? extends TipsDialogFragment> dialogClass = config.dialogClass;
                return dialogClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void registerConfig(int id, DialogConfig config) {
        // Silently ignores the id Integer.MAX_VALUE; every other int, negatives included, is
        // stored.
        if (id < Integer.MAX_VALUE) {
            dialogConfigs.put(id, config);
        }
    }

    /**
     * Holds either a class-type setup (dialog class, listener, condition, arguments, data) or an
     * action-type setup; type records which constructor built it.
     */
    public static class DialogConfig {
        public static final int TYPE_CLASS = 0;
        public static final int TYPE_INSTANCE = 1;
        private Class<? extends TipsDialogFragment> dialogClass;
        private TipsDialogFragment.DialogCallback listener;
        private DialogCondition condition;
        private Bundle arguments;
        private Object data;
        private int type;
        private DialogAction action;

        public DialogConfig(@NonNull Class<? extends TipsDialogFragment> dialogClass,
                            TipsDialogFragment.DialogCallback listener,
                            DialogCondition condition,
                            Bundle arguments,
                            Object data
        ) {
            this.dialogClass = dialogClass;
            this.listener = listener;
            this.condition = condition;
            this.arguments = arguments;
            this.data = data;
            type = TYPE_CLASS;
        }

        /**
         * Leaves dialogClass and the other class-type fields null, so this config works only
         * through the action branch of showConfiguredDialog.
         */
        public DialogConfig(DialogAction action) {
            this.action = action;
            type = TYPE_INSTANCE;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface DialogType {
        }

        public interface DialogAction {
            void execute();
        }

        public static class DialogConfigBuilder {
            private Class<? extends TipsDialogFragment> dialogClass;
            private DialogCondition condition;
            private TipsDialogFragment.DialogCallback listener;
            private Bundle arguments;
            private Object data;
            private DialogAction action;

            public DialogConfigBuilder(@NonNull Class<? extends TipsDialogFragment> dialogClass) {
                this.dialogClass = dialogClass;
            }

            public DialogConfigBuilder setCondition(DialogCondition condition) {
                this.condition = condition;
                return this;
            }

            public DialogConfigBuilder setListener(TipsDialogFragment.DialogCallback listener) {
                this.listener = listener;
                return this;
            }

            public DialogConfigBuilder setArguments(Bundle arguments) {
                this.arguments = arguments;
                return this;
            }

            public DialogConfigBuilder setData(Object data) {
                this.data = data;
                return this;
            }


            /**
             * Always builds a class-type config; forAction makes action-type ones.
             */
            public DialogConfig build() {
                return new DialogConfig(dialogClass, listener, condition, arguments, data);
            }

            public static DialogConfig forAction(DialogAction action) {
                return new DialogConfig(action);
            }
        }
    }

    /**
     * Asked each time createDialog runs, so the decision is made at show time, not at
     * registration.
     */
    public interface DialogCondition {
        boolean isAllowed();
    }
}
