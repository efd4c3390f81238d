/*
 * Shows a bottom-sheet list of chapters with a footer that offers more chapters and shows a cover
 * image. The constructor sets the sheet to three quarters of the screen height and wires the
 * adapter and footer. Callers fill the sheet through setChapters and setCover and get choices
 * through the one ChapterDialogListener stored by setListener. Tapping a chapter row or the footer
 * dismisses the sheet first and then notifies the listener, if one is set.
 */
package android;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.cartoon.adapter.CartoonChaptersDialogAdapter;
import com.service.iReader.cartoon.bean.Chapter;
import com.service.iReader.model.AppLinerLayoutManager;

import java.util.List;

public class ChapterListDialog extends BottomSheetDialog {
    public final CartoonChaptersDialogAdapter adapter;
    public final View footerView;
    public ChapterDialogListener listener;

    public interface ChapterDialogListener {
        void onChapterClick(final Chapter chapter, final int index);
        void onMoreClick();
    }

    public ChapterListDialog(@NonNull final Context context) {
        super(context, R.style.ButtomAnimationStyle);
        setContentView(R.layout.dialog_chapters);
        final View rootLayout= findViewById(R.id.root_layout);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Integer division runs first: a 1920 px screen gives 1920 / 4 = 480, then 480 * 3 = 1440.
        // The params object is changed in place.
        layoutParams.height = ScreenUtil.getInstance().getScreenHeight() / 4 * 3;
        final RecyclerView recyclerView = findViewById(R.id.dialog_chapters);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with no data; setChapters later supplies the list and the selected
        // id.
        adapter = new CartoonChaptersDialogAdapter(null, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // Rows whose view tag is not a Chapter are dismissed without notifying the
                // listener.
                if (listener != null && view.getTag() != null && view.getTag() instanceof Chapter) {
                    final Chapter chapter = (Chapter) view.getTag();
                    listener.onChapterClick(chapter, position);
                }
            }
        });

        footerView = View.inflate(recyclerView.getContext(), R.layout.view_footer_more_chapter, null);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        final TextView moreText = footerView.findViewById(R.id.btn_more_chapters);
        moreText.setText(SettingsManager.getInstance().getTextConfig().getUnlocker_more_chapter());
        // One handler serves the footer root, its text and the footer itself, so a tap anywhere on
        // the footer asks for more chapters.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The local variable named listener shadows the field, so the field is reached
                // through the outer instance. It is read at tap time, so a listener set after
                // construction still gets the event.
                if (ChapterListDialog.this.listener != null) {
                    ChapterListDialog.this.listener.onMoreClick();
                }
            }
        };
        footerView.findViewById(R.id.root_more).setOnClickListener(listener);
        moreText.setOnClickListener(listener);
        footerView.setOnClickListener(listener);
    }

    public void setChapters(final List<Chapter> chapters, final String chapterId) {
        if (adapter != null) {
            // The selected id is set before the new data so that the rebuilt rows see the current
            // chapter.
            adapter.setSelectedId(chapterId);
            adapter.setNewData(chapters);
        }
    }

    public void setCover(final String cover) {
        if (footerView != null) {
            final ImageView coverImage = footerView.findViewById(R.id.dialog_cover);
            // Outline providers exist only from API 21, so older devices get no rounded outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                coverImage.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(3)));
            }
            ImageLoader.getInstance().displayImage(coverImage, cover);
        }
    }

    public void setListener(final ChapterDialogListener listener) {
        this.listener = listener;
    }

}
