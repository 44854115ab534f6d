/*
 * Shows team member avatars in a RecyclerView, loading each image by member id, and marks one
 * member by enlarging its avatar and nudging its content. scaledView tracks the enlarged view and
 * lastSelected the chosen id. initialSelection gates tap selection, which only moves the highlight
 * when it is not -1. Binding, and taps handled in TeamMemberClickListener, both go through scaleUp
 * and scaleDown, which must pair up so the scroll offset is undone.
 */
package com.talsaro.riding.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.utils.AppUtils;

import java.util.List;

public class TeamMembersAdapter extends RecyclerView.Adapter {

	private List<Integer> memberIds;
	private Context context;
	public interface OnMemberClickListener{
		void onMemberClick(int pos);
	}
	/**
	 * Package-visible, like scaledView, lastSelected and initialSelection, so
	 * TeamMemberClickListener can read and change them.
	 */
	OnMemberClickListener listener;
	View scaledView;
	private final float focusScale = 1.5f;
	private final float normalScale = 1.0f;
	private boolean scaleEnabled = true;
	/**
	 * Id of the currently enlarged member. 0 stands for none, and updateMembers resets it to 0.
	 */
	int lastSelected = 0;
	/**
	 * -1 turns tap selection off. Only the three-argument constructor sets another value.
	 */
	int initialSelection = -1;

	public TeamMembersAdapter(Context context, List<Integer> memberIds) {
		this.memberIds = memberIds;
		this.context = context;
	}

	public TeamMembersAdapter(Context context, List<Integer> memberIds, int selection){
		this.memberIds = memberIds;
		this.context = context;
		this.initialSelection = selection;
	}

	/**
	 * Shrinks the current highlight before swapping lists and resets lastSelected, so the next
	 * bind can apply initialSelection again.
	 */
	public void updateMembers(List<Integer> memberIds) {
		this.memberIds = memberIds;
		scaleDown(scaledView);
		lastSelected = 0;
		notifyDataSetChanged();
	}

	public void setOnMemberClickListener(OnMemberClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return memberIds == null ? 0 : memberIds.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup, i);
	}

	public AvatarViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.team_members_head, viewGroup, false);
		AvatarViewHolder avatarViewHolder = new AvatarViewHolder(itemView);
		return avatarViewHolder;
	}

	public void bindViewHolder(AvatarViewHolder viewHolder, int i) {
		final int memberId = memberIds.get(i);
		// Holders are recycled. If this holder's avatar is the enlarged one but now shows a
		// different member, it is shrunk first.
		if(viewHolder.avatar == scaledView && memberId != lastSelected){
			scaleDown(scaledView);
		}
		// The initially selected member is enlarged the first time it is bound. lastSelected stops
		// this from repeating on later binds.
		if(memberId == initialSelection && lastSelected != memberId){
			scaleDown(scaledView);
			scaleUp(viewHolder.avatar);
			lastSelected = memberId;
		}
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(memberId), viewHolder.avatar);
		viewHolder.avatar.setOnClickListener(new TeamMemberClickListener(this, memberId, i));
	}

    class AvatarViewHolder extends RecyclerView.ViewHolder {

		ImageView avatar;

        public AvatarViewHolder(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindViewHolder((AvatarViewHolder)viewHolder, i);
	}

	/**
	 * Scales to 1.5 and scrolls the content down 5 dp. Each call scrolls again, so it has to be
	 * balanced by scaleDown.
	 */
	void scaleUp(View v){
		if(v != null){
			v.setScaleY(focusScale);
			v.setScaleX(focusScale);
			v.scrollBy(0, AppUtils.dpToPx(context, 5));
			scaledView = v;
		}
	}

	/**
	 * Undoes scaleUp's 5 dp scroll. Called on a view that was never scaled, it shifts the content
	 * the other way.
	 */
	final void scaleDown(View v){
		if(v != null) {
			v.scrollBy(0, -AppUtils.dpToPx(context, 5));
			v.setScaleX(normalScale);
			v.setScaleY(normalScale);
			scaledView = null;
		}
	}
}
