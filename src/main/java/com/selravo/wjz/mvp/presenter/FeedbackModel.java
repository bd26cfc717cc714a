package com.selravo.wjz.mvp.presenter;

/**
 * Model of the feedback screen. The feedback text, pictures and contact live in the screen's
 * views and are read by FeedbackPresenter when it sends them, so the model holds no state.
 */
public class FeedbackModel extends SheetBaseViewModel {
}
