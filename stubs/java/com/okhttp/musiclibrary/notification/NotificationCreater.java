// Stand-in for the music player library's notification settings (com.okhttp.musiclibrary.notification.NotificationCreater), which no registry serves.
package com.okhttp.musiclibrary.notification;

/**
 * How the playback notification looks and which activity a tap on it opens.
 */
public class NotificationCreater {
    private final String targetClass;
    private final boolean createSystemNotification;
    private final boolean notificationCanClearBySystemBtn;
    private final boolean systemNotificationShowTime;

    private NotificationCreater(Builder builder) {
        targetClass = builder.targetClass;
        createSystemNotification = builder.createSystemNotification;
        notificationCanClearBySystemBtn = builder.notificationCanClearBySystemBtn;
        systemNotificationShowTime = builder.systemNotificationShowTime;
    }

    /** Class name of the activity that a tap on the notification opens. */
    public String getTargetClass() {
        return targetClass;
    }

    public boolean isCreateSystemNotification() {
        return createSystemNotification;
    }

    public boolean isNotificationCanClearBySystemBtn() {
        return notificationCanClearBySystemBtn;
    }

    public boolean isSystemNotificationShowTime() {
        return systemNotificationShowTime;
    }

    public static class Builder {
        private String targetClass;
        private boolean createSystemNotification;
        private boolean notificationCanClearBySystemBtn;
        private boolean systemNotificationShowTime;

        public Builder setTargetClass(String targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public Builder setCreateSystemNotification(boolean createSystemNotification) {
            this.createSystemNotification = createSystemNotification;
            return this;
        }

        public Builder setNotificationCanClearBySystemBtn(boolean notificationCanClearBySystemBtn) {
            this.notificationCanClearBySystemBtn = notificationCanClearBySystemBtn;
            return this;
        }

        public Builder setSystemNotificationShowTime(boolean systemNotificationShowTime) {
            this.systemNotificationShowTime = systemNotificationShowTime;
            return this;
        }

        /**
         * Mode 0 opens the target class as an activity, the one mode this stand-in has.
         */
        public Builder setPendingIntentMode(int pendingIntentMode) {
            return this;
        }

        public NotificationCreater build() {
            return new NotificationCreater(this);
        }
    }
}
