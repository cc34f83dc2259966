// Stand-in for the app's server, for runs and tests: the community answers (v4/social/..., v3/social/mqlen): topics, posts, comments, likes, follows and messages, kept in memory.
package com.pelmebex.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialRoutes {

	static final int PAGE = 20;
	/** The seed topics (id, name), also sent with the online settings as "topics". */
	static final String[][] TOPICS = {{"1", "双色球"}, {"2", "大乐透"}, {"3", "福彩3D"}, {"4", "晒票"}, {"5", "闲聊"}};

	static class Post {
		int id;
		String userId, content, topicId, images;
		JSONObject prediction;
		long createTime, updateTime;
		Set<String> likes = new LinkedHashSet<>();
		List<Comment> comments = new ArrayList<>();
	}

	static class Comment {
		int id;
		String userId, content;
		long time;
		Comment replyTo;
	}

	static class Follow {
		int id;
		String from, to;
	}

	static class Message {
		int id;
		String userId, title, content, name, commentId, msgId;
		boolean read;
	}

	static final List<Post> posts = new ArrayList<>();
	static final List<Follow> follows = new ArrayList<>();
	static final List<Message> messages = new ArrayList<>();
	private static final AtomicInteger ids = new AtomicInteger(1);
	/** update_time: a strictly increasing ms time, so it can page the "up_time" order. */
	private static final AtomicLong clock = new AtomicLong();

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		JSONArray topics = new JSONArray();
		for (String[] t : TOPICS) {
			topics.put(new JSONObject(Map.of("id", t[0], "name", t[1])));
		}
		StubServer.settings.put("topics", topics);
		routes.put("v4/social/list", (m, q, b, u) -> list(q));
		routes.put("v4/social/message", (m, q, b, u) -> detail(q.get("$1")));
		// commentlist/{post}/{page}: page p holds the post's comments p*20 .. p*20+19 (oldest first), newest first.
		routes.put("v4/social/commentlist", (m, q, b, u) -> {
			Post p = post(q.get("$1"));
			JSONArray list = new JSONArray();
			synchronized (SocialRoutes.class) {
				int from = Integer.parseInt(q.getOrDefault("$2", "0")) * PAGE;
				for (int i = Math.min(p == null ? 0 : p.comments.size(), from + PAGE) - 1; i >= Math.max(from, 0); i--) {
					list.put(json(p.comments.get(i)));
				}
			}
			return StubServer.ok(new JSONObject().put("comments", list));
		});
		routes.put("v4/social/comment", (m, q, b, u) -> comment(u, q));
		routes.put("v4/social/upmessage", (m, q, b, u) -> like(u, q.get("message_id"), true));
		routes.put("v4/social/unupmessage", (m, q, b, u) -> like(u, q.get("message_id"), false));
		routes.put("v4/social/publish", (m, q, b, u) -> publish(u, q, b));
		routes.put("v4/social/qiniuauth", (m, q, b, u) -> u == null ? StubServer.needLogin() : StubServer.ok(new JSONObject()
				.put("token", StaticPages.newUploadToken()).put("domain", StubServer.pages + "uploads/")));
		routes.put("v4/social/followcount", (m, q, b, u) -> {
			String id = q.containsKey("user_id") ? q.get("user_id") : u == null ? null : u.id;
			if (id == null) {
				return StubServer.needLogin();
			}
			int fans = 0, following = 0;
			synchronized (SocialRoutes.class) {
				for (Follow f : follows) {
					fans += f.to.equals(id) ? 1 : 0;
					following += f.from.equals(id) ? 1 : 0;
				}
			}
			return StubServer.ok(new JSONObject().put("fans", fans).put("follows", following));
		});
		routes.put("v4/social/followlist", (m, q, b, u) -> followList(u, q));
		routes.put("v4/social/isfollow", (m, q, b, u) -> u == null ? StubServer.needLogin()
				: StubServer.ok(new JSONObject().put("status", 0).put("followed", findFollow(u.id, q.get("user_id")) != null ? 1 : 0)));
		routes.put("v4/social/follow", (m, q, b, u) -> follow(u, q.getOrDefault("user_id", ""), true));
		routes.put("v4/social/unfollow", (m, q, b, u) -> follow(u, q.getOrDefault("user_id", ""), false));
		routes.put("v3/social/mqlen", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			int count = 0;
			synchronized (SocialRoutes.class) {
				for (Message msg : messages) {
					count += msg.userId.equals(u.id) && !msg.read ? 1 : 0;
				}
			}
			return StubServer.ok(new JSONObject().put("count", count));
		});
		routes.put("v4/social/mqlist", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			int max = q.containsKey("max_id") ? Integer.parseInt(q.get("max_id")) : Integer.MAX_VALUE;
			JSONArray list = new JSONArray();
			synchronized (SocialRoutes.class) {
				for (int i = messages.size() - 1; i >= 0 && list.length() < PAGE; i--) {
					Message msg = messages.get(i);
					if (msg.userId.equals(u.id) && msg.id < max) {
						list.put(new JSONObject().put("id", String.valueOf(msg.id)).put("type", "live_comment").put("title", msg.title)
								.put("content", msg.content).put("name", msg.name).put("comment_id", msg.commentId)
								.put("msg_id", msg.msgId).put("url", "").put("read", msg.read ? 1 : 0));
					}
				}
			}
			return StubServer.ok(new JSONObject().put("data", list));
		});
		// readmq / deletemq: one message (id) or all of the user's (read_all / delete_all).
		routes.put("v4/social/readmq", (m, q, b, u) -> messages(u, q.get("id"), false));
		routes.put("v4/social/deletemq", (m, q, b, u) -> messages(u, q.get("id"), true));
	}

	static synchronized StubServer.Reply list(Map<String, String> q) throws Exception {
		boolean byId = "id".equals(q.get("order"));
		long max = q.containsKey("max_id") ? Long.parseLong(q.get("max_id")) : q.containsKey("max_time") ? Long.parseLong(q.get("max_time")) : Long.MAX_VALUE;
		List<Post> sorted = new ArrayList<>(posts);
		sorted.sort(Comparator.comparingLong((Post p) -> byId ? p.id : p.updateTime).reversed());
		JSONArray list = new JSONArray();
		for (Post p : sorted) {
			if (list.length() < PAGE && (byId ? p.id : p.updateTime) < max
					&& (!q.containsKey("author_id") || q.get("author_id").equals(p.userId))
					&& (!q.containsKey("topic_id") || q.get("topic_id").equals(p.topicId))
					&& (!q.containsKey("hasimages") || !p.images.isEmpty())
					&& (!q.containsKey("is_predict") || p.prediction != null)) {
				list.put(json(p));
			}
		}
		return StubServer.ok(new JSONObject().put("data", list));
	}

	static synchronized StubServer.Reply detail(String id) throws Exception {
		Post p = post(id);
		return p == null ? StubServer.error(404, "动态不存在") : StubServer.ok(new JSONObject().put("data", json(p)));
	}

	static synchronized StubServer.Reply publish(StubServer.User u, Map<String, String> q, String body) throws Exception {
		if (u == null) {
			return StubServer.needLogin();
		}
		String content = q.getOrDefault("message", "").trim();
		if (content.isEmpty()) {
			return StubServer.error(400, "内容不能为空");
		}
		if (q.containsKey("topic_id") && topicName(q.get("topic_id")).isEmpty()) {
			return StubServer.error(400, "话题不存在");
		}
		Post p = new Post();
		p.id = ids.getAndIncrement();
		p.userId = u.id;
		p.content = content;
		p.topicId = q.get("topic_id");
		p.images = q.getOrDefault("images", "");
		// The client sends the prediction as JSON text in the body's predict_data.
		String prediction = body.isEmpty() ? "" : new JSONObject(body).optString("predict_data");
		p.prediction = prediction.isEmpty() ? null : new JSONObject(prediction);
		p.createTime = System.currentTimeMillis() / 1000;
		p.updateTime = tick();
		posts.add(p);
		return StubServer.ok(new JSONObject().put("status", 0).put("data", json(p)));
	}

	static synchronized StubServer.Reply comment(StubServer.User u, Map<String, String> q) throws Exception {
		if (u == null) {
			return StubServer.needLogin();
		}
		Post p = post(q.get("reply_to_message"));
		String content = q.getOrDefault("message", "").trim();
		if (p == null || content.isEmpty()) {
			return StubServer.error(400, p == null ? "动态不存在" : "内容不能为空");
		}
		Comment c = new Comment();
		c.id = ids.getAndIncrement();
		c.userId = u.id;
		c.content = content;
		c.time = System.currentTimeMillis() / 1000;
		for (Comment other : p.comments) {
			if (String.valueOf(other.id).equals(q.get("reply_to_comment"))) {
				c.replyTo = other;
			}
		}
		p.comments.add(c);
		p.updateTime = tick();
		// The post's author and the author of the comment answered hear of it (not the writer).
		notify(p.userId, u, c, p, "评论了你的动态");
		if (c.replyTo != null && !c.replyTo.userId.equals(p.userId)) {
			notify(c.replyTo.userId, u, c, p, "回复了你的评论");
		}
		return StubServer.ok(new JSONObject().put("status", 0).put("comments", new JSONArray().put(json(c))));
	}

	private static void notify(String to, StubServer.User from, Comment c, Post p, String what) {
		if (to.equals(from.id)) {
			return;
		}
		Message msg = new Message();
		msg.id = ids.getAndIncrement();
		msg.userId = to;
		msg.title = from.name + " " + what;
		msg.content = c.content;
		msg.name = from.name;
		msg.commentId = String.valueOf(c.id);
		msg.msgId = String.valueOf(p.id);
		messages.add(msg);
	}

	static synchronized StubServer.Reply like(StubServer.User u, String postId, boolean up) throws Exception {
		if (u == null) {
			return StubServer.needLogin();
		}
		Post p = post(postId);
		if (p == null) {
			return StubServer.error(404, "动态不存在");
		}
		if (up) {
			p.likes.add(u.id);
		} else {
			p.likes.remove(u.id);
		}
		return StubServer.ok(new JSONObject().put("status", 0).put("like_count", p.likes.size()));
	}

	static synchronized StubServer.Reply follow(StubServer.User u, String id, boolean on) throws Exception {
		if (u == null) {
			return StubServer.needLogin();
		}
		if (!StubServer.users.containsKey(id) || id.equals(u.id)) {
			return StubServer.error(400, id.equals(u.id) ? "不能关注自己" : "用户不存在");
		}
		Follow f = findFollow(u.id, id);
		if (on && f == null) {
			f = new Follow();
			f.id = ids.getAndIncrement();
			f.from = u.id;
			f.to = id;
			follows.add(f);
		} else if (!on && f != null) {
			follows.remove(f);
		}
		return StubServer.ok(new JSONObject().put("status", 0));
	}

	/** follow_me: the user's fans, else whom the user follows; newest first, ids below max_id. */
	static synchronized StubServer.Reply followList(StubServer.User u, Map<String, String> q) throws Exception {
		String id = q.containsKey("user_id") ? q.get("user_id") : u == null ? null : u.id;
		if (id == null) {
			return StubServer.needLogin();
		}
		boolean fans = q.containsKey("follow_me");
		int max = q.containsKey("max_id") ? Integer.parseInt(q.get("max_id")) : Integer.MAX_VALUE;
		JSONArray list = new JSONArray();
		for (int i = follows.size() - 1; i >= 0 && list.length() < PAGE; i--) {
			Follow f = follows.get(i);
			if (f.id < max && (fans ? f.to : f.from).equals(id)) {
				String other = fans ? f.from : f.to;
				list.put(fans ? new JSONObject().put("id", f.id).put("follower_id", other).put("follower_name", name(other)).put("follower_icon", "")
						: new JSONObject().put("id", f.id).put("user_id", other).put("followed_name", name(other)).put("followed_icon", ""));
			}
		}
		return StubServer.ok(new JSONObject().put("data", list));
	}

	static synchronized StubServer.Reply messages(StubServer.User u, String id, boolean delete) throws Exception {
		if (u == null) {
			return StubServer.needLogin();
		}
		for (Message msg : new ArrayList<>(messages)) {
			if (msg.userId.equals(u.id) && (id == null || id.equals(String.valueOf(msg.id)))) {
				if (delete) {
					messages.remove(msg);
				} else {
					msg.read = true;
				}
			}
		}
		return StubServer.ok(new JSONObject().put("status", 0));
	}

	private static synchronized Post post(String id) {
		for (Post p : posts) {
			if (String.valueOf(p.id).equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static synchronized Follow findFollow(String from, String to) {
		for (Follow f : follows) {
			if (f.from.equals(from) && f.to.equals(to)) {
				return f;
			}
		}
		return null;
	}

	private static long tick() {
		return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
	}

	private static String name(String userId) {
		StubServer.User user = StubServer.users.get(userId);
		return user == null ? "" : user.name;
	}

	private static String topicName(String id) {
		for (String[] t : TOPICS) {
			if (t[0].equals(id)) {
				return t[1];
			}
		}
		return "";
	}

	private static JSONObject json(Post p) throws Exception {
		JSONArray latest = new JSONArray();
		for (int i = p.comments.size() - 1; i >= 0 && latest.length() < 5; i--) {
			latest.put(json(p.comments.get(i)));
		}
		JSONArray images = new JSONArray();
		for (String image : p.images.split(",")) {
			if (!image.isEmpty()) {
				images.put(image);
			}
		}
		return new JSONObject().put("id", String.valueOf(p.id)).put("update_time", String.valueOf(p.updateTime))
				.put("create_time", p.createTime).put("user_id", p.userId).put("user_name", name(p.userId)).put("user_icon", "")
				.put("certify", 0).put("content", p.content).put("title", topicName(p.topicId)).put("like_count", p.likes.size())
				.put("comment_count", p.comments.size()).put("comment_pages", (p.comments.size() + PAGE - 1) / PAGE)
				.put("comments", latest).put("images", images).putOpt("prediction", p.prediction);
	}

	private static JSONObject json(Comment c) throws Exception {
		JSONObject json = new JSONObject().put("id", String.valueOf(c.id)).put("user_id", c.userId).put("user_name", name(c.userId))
				.put("user_icon", "").put("content", c.content).put("time", c.time);
		return c.replyTo == null ? json : json.put("reply_to", json(c.replyTo));
	}
}
