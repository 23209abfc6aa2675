/*
 * Wraps a list of messages; each Message has a subject, body, thumb, time, read status, sender and
 * receiver ids, and a type.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJMessage {
	public List<Message> content;
	public class Message{
		public String messageid;
		public String subject;
		public String content;
		public String thumb;
		public String message_time;
		public String status;//  1显示 未读信息；0:不显示 已读信息
		public String send_from_id;
		public String send_to_id;
		public String connection_status;//聊天是否分享
		public String type;
	}
}
