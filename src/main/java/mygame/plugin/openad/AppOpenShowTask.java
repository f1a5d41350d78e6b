/*
 * Runnable that asks the manager to show an ad. A first-open request is skipped when
 * isFirstOpenAdShowed is already true when it runs.
 */
package mygame.plugin.openad;

class AppOpenShowTask implements Runnable {
    final AppOpenManager owner;
    final boolean isShowFirst;
    final boolean isForce;

    AppOpenShowTask(AppOpenManager owner, boolean isShowFirst, boolean isForce) {
        this.owner = owner;
        this.isShowFirst = isShowFirst;
        this.isForce = isForce;
    }

    @Override
    public void run() {
        if (!isShowFirst) {
            owner.showAdIfAvailable(isForce);
        } else if (!owner.isFirstOpenAdShowed) {
            owner.showAdIfAvailable(isForce);
        }
    }
}
