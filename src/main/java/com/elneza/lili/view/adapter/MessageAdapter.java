/*
 * Binds messages to a RecyclerView and lets the user answer friend requests and shared-item
 * invitations, or delete a message. Answers are kept in the answers map and take precedence over
 * each message's own status when rows are bound, so a row changes as soon as a button is pressed
 * while the request goes out through IFriendImpl or ITodoImpl. A feedBackFail event on the
 * EventBus undoes the latest answer. Row and delete taps go to the hosting context.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.ao.impl.IMessageImpl;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.entity.MessageData;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息列表：好友请求、共享事项的邀请可同意或拒绝，每条可删除
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

	/**
	 * Callbacks to the host for a tapped row and a tapped delete button. Each receives the
	 * holder's adapter position at the time of the tap.
	 */
	public interface IonSlidingViewClickListener {
		void onItemClick(View view, int position);

		void onDeleteBtnCilck(View view, int position);
	}

	/** 答复请求用的code，失败时MessageActivity发出feedBackFail */
	private static final int CODE_FEEDBACK = 4;
	/**
	 * Request code passed to IMessageImpl.deleteMessage in removeData.
	 */
	private static final int CODE_DELETE = 3;

	private Context context;
	private List<MessageData.MessageContent> list;
	private IMessageImpl messageImpl;
	private IFriendImpl friendImpl;
	private ITodoImpl todoImpl;
	private IonSlidingViewClickListener listener;
	/** 本次答复过的消息：msgId → 2 同意，1 拒绝 */
	private Map<String, Integer> answers = new HashMap<String, Integer>();
	/**
	 * Message id of the most recent answer; it is the only entry that feedBackFail rolls back.
	 */
	private String answering;

	public MessageAdapter(Context context, List<MessageData.MessageContent> list, IMessageImpl messageImpl,
						  IFriendImpl friendImpl, ITodoImpl todoImpl) {
		this.context = context;
		this.list = list;
		this.messageImpl = messageImpl;
		this.friendImpl = friendImpl;
		this.todoImpl = todoImpl;
		// Throws ClassCastException unless the context implements IonSlidingViewClickListener.
		listener = (IonSlidingViewClickListener) context;
		// Registration is what lets feedBackFail receive events posted under its tag.
		EventBus.getDefault().register(this);
	}

	class MessageHolder extends RecyclerView.ViewHolder {
		ImageView pic;
		TextView name, content, time, state, agree, refuse, delete;

		MessageHolder(View view) {
			super(view);
			pic = (ImageView) view.findViewById(R.id.iv_pic);
			name = (TextView) view.findViewById(R.id.tv_name);
			content = (TextView) view.findViewById(R.id.tv_content);
			time = (TextView) view.findViewById(R.id.tv_time);
			state = (TextView) view.findViewById(R.id.tv_state);
			agree = (TextView) view.findViewById(R.id.bt_agree);
			refuse = (TextView) view.findViewById(R.id.bt_refuse);
			delete = (TextView) view.findViewById(R.id.bt_delete);
		}
	}

	@Override
	public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.my_message_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final MessageHolder holder, int position) {
		final MessageData.MessageContent message = list.get(position);
		holder.name.setText(message.getNickName());
		holder.content.setText(message.getContent());
		holder.time.setText(message.getTime());
		if (StringUtils.isEmpty(message.getHeadPicUrl())) {
			holder.pic.setImageResource(R.drawable.default_avatar);
		} else {
			Picasso.with(context).load(message.getHeadPicUrl()).placeholder(R.drawable.default_avatar)
					.error(R.drawable.default_avatar).into(holder.pic);
		}
		// 类型1好友请求、3共享事项邀请可以答复
		boolean ask = message.getType() == 1 || message.getType() == 3;
		// A local answer overrides the server status. For example, a type-3 message with status 0
		// shows both buttons; after the agree tap the map holds 2 for its id, so the buttons hide
		// and the label reads agreed.
		int status = answers.containsKey(message.getMsgId()) ? answers.get(message.getMsgId()) : message.getStatus();
		holder.agree.setVisibility(ask && status == 0 ? View.VISIBLE : View.GONE);
		holder.refuse.setVisibility(ask && status == 0 ? View.VISIBLE : View.GONE);
		holder.state.setVisibility(ask && status != 0 ? View.VISIBLE : View.GONE);
		// The label text is set on every bind but shown only for answerable messages that are
		// already answered. Any status other than 2 reads as refused.
		holder.state.setText(status == 2 ? "已同意" : "已拒绝");
		// Listeners are reset on every bind because holders are recycled. Each listener captures
		// the message of this bind.
		holder.agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(message, 2);
			}
		});
		holder.refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(message, 1);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at tap time, so it stays right after rows above it have
				// been removed.
				listener.onDeleteBtnCilck(v, holder.getAdapterPosition());
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
	}

	/** status：2 同意，1 拒绝 */
	private void answer(MessageData.MessageContent message, int status) {
		// The answer is recorded before the request goes out, so the row switches at once. Only
		// the id kept in answering can be undone later.
		answering = message.getMsgId();
		answers.put(answering, status);
		// Type 1 answers a friend request by user id. Any other type, which only type 3 reaches
		// through the buttons, answers the shared item by event id, with the status sent as a
		// string.
		if (message.getType() == 1) {
			friendImpl.feedbackFriend(CODE_FEEDBACK, status, message.getUserId());
		} else {
			todoImpl.feedback(CODE_FEEDBACK, status + "", message.getEventId());
		}
		notifyDataSetChanged();
	}

	@Subscriber(tag = "feedBackFail")
	private void feedBackFail(String msg) {
		// Dropping the entry restores the message's own status, so the buttons return on the next
		// bind.
		answers.remove(answering);
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		// The item is taken out of the list before the server call, and notifyItemRemoved updates
		// only that row. The list given to the constructor is the one changed.
		MessageData.MessageContent message = list.remove(position);
		messageImpl.deleteMessage(CODE_DELETE, message.getMsgId());
		notifyItemRemoved(position);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
}
