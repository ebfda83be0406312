/*
 * Extends ResponseListener with two signals: an insert request has ended, and a stored HLA record
 * has changed.
 */
package garlatec.me.adventisthlabu.ui.addOREdit;

import garlatec.me.adventisthlabu.b.ResponseListener;

public interface AddOrEditContract {

    public interface View extends ResponseListener {
        void onInsertFinished();

        void onHlaChanged();
    }
}
