/*
 * Runs HLA delete, insert and update requests on behalf of a view held in ValueHolder, which may
 * be null. Each request calls onStarted, goes through ApiClient, and on reply calls onFinished
 * before reporting. On success it shows a string resource through onError; on a false status it
 * hands the whole response to onResponse. Delete and update reject ids of zero or less before any
 * network call, reporting onFinished and a failure string without calling onStarted. A successful
 * delete also removes the row from DbSource before onHlaChanged, and insert ends with
 * onInsertFinished in both outcomes.
 */
package garlatec.me.adventisthlabu.ui.addOREdit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import garlatec.me.adventisthlabu.R;
import garlatec.me.adventisthlabu.network.ApiClient;
import garlatec.me.adventisthlabu.b.ValueHolder;
import garlatec.me.adventisthlabu.db.DbSource;
import garlatec.me.adventisthlabu.models.response.BaseResponse;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.models.response.HlaResponse;
import garlatec.me.adventisthlabu.ui.addOREdit.AddOrEditContract.View;

public final class AddOrEditPresenter extends ValueHolder<View> {
    public void deleteHla(final long hlaId) {
        // For example, hlaId 0 or -5 returns here with delete_failed and sends no request.
        if (hlaId <= 0) {
            View value = getValue();
            if (value != null) {
                value.onFinished();
            }
            value = getValue();
            if (value != null) {
                value.onError(R.string.delete_failed);
            }
            return;
        }
        View view = getValue();
        if (view != null) {
            view.onStarted();
        }
        ApiClient.companion.getInstance().deleteHla(hlaId, new Function1<BaseResponse, Unit>() {
            // getValue is read again here because the view may have detached while the request was
            // in flight; a null view simply misses these updates.
            public final void handleResponse(BaseResponse baseResponse) {
                View value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onFinished();
                }
                if (baseResponse.getStatus()) {
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onError(R.string.delete_success_msg);
                    }
                    // The local row is removed only after the server reports status true, and
                    // before onHlaChanged, so a view that reloads from DbSource in that callback
                    // no longer sees it.
                    DbSource.companion.getInstance().deleteHla(hlaId);
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onHlaChanged();
                        return;
                    }
                    return;
                }
                value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onResponse(baseResponse);
                }
            }

            @Override
            public Unit invoke(BaseResponse obj) {
                this.handleResponse(obj);
                return Unit.INSTANCE;
            }
        });
    }

    public void insertHla(Hla hla) {
        View value = getValue();
        if (value != null) {
            value.onStarted();
        }
        // There is no id check here, unlike delete and update; hla is sent as given.
        ApiClient.companion.getInstance().insertHla(hla, new Function1<HlaResponse, Unit>() {
            public final void handleResponse(HlaResponse hlaResponse) {
                View value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onFinished();
                }
                if (hlaResponse.getStatus()) {
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onError(R.string.insert_success_msg);
                    }
                } else {
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onResponse(hlaResponse);
                    }
                }
                // Runs after either outcome, so the view is told the insert ended even when the
                // status was false.
                value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onInsertFinished();
                }
            }

            @Override
            public Unit invoke(HlaResponse obj) {
                this.handleResponse(obj);
                return Unit.INSTANCE;
            }
        });
    }

    public void updateHla(final Hla hla) {
        View value;
        // Logs the id to standard output before validation, so rejected ids are printed as well.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Updating hla id ");
        stringBuilder.append(hla.getId());
        System.out.println(stringBuilder.toString());
        if (hla.getId() <= 0) {
            value = getValue();
            if (value != null) {
                value.onFinished();
            }
            value = getValue();
            if (value != null) {
                value.onError(R.string.update_failed);
            }
            return;
        }
        value = getValue();
        if (value != null) {
            value.onStarted();
        }
        ApiClient.companion.getInstance().updateHla(hla, new Function1<HlaResponse, Unit>() {
            public final void handleResponse(HlaResponse hlaResponse) {
                View value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onFinished();
                }
                // Success reports update_success_msg and then onHlaChanged; a false status skips
                // both, and the view gets the response through onResponse.
                if (hlaResponse.getStatus()) {
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onError(R.string.update_success_msg);
                    }
                    value = AddOrEditPresenter.this.getValue();
                    if (value != null) {
                        value.onHlaChanged();
                        return;
                    }
                    return;
                }
                value = AddOrEditPresenter.this.getValue();
                if (value != null) {
                    value.onResponse(hlaResponse);
                }
            }

            @Override
            public Unit invoke(HlaResponse obj) {
                this.handleResponse(obj);
                return Unit.INSTANCE;
            }
        });
    }
}
