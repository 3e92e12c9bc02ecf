package com.midenor.dao;

import com.midenor.netdisk.model.NetdiskMsg;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The received netdisk messages kept on the device, per account, newest first.
 */
public class MessageContentDao {

	private static final List<Integer> CAMERA_MSG_TYPES = Arrays.asList(NetdiskMsg.MEESAGE_TYPE_CAMERA_REGISTER,
			NetdiskMsg.MEESAGE_TYPE_CAMERA_REGISTER_BY_OTHER, NetdiskMsg.MESSAGE_TYPE_CAMERA_REGISTERED_BY_OTHER);

	private final Dao<NetdiskMsg, Integer> dao;

	public MessageContentDao(DataHelper helper) throws SQLException {
		dao = helper.getDao(NetdiskMsg.class);
	}

	private static List<Integer> relatedPostTypes() {
		List<Integer> types = new ArrayList<Integer>();
		// The list is built fresh on each call from getRelatedPost.
		for (int type : NetdiskMsg.getRelatedPost())
			types.add(type);
		return types;
	}

	/** Stores the messages of an account, replacing those already stored under the same id. */
	public void insertMsgList(List<NetdiskMsg> msgs, String account) {
		if (msgs == null)
			return;
		try {
			for (NetdiskMsg msg : msgs) {
				// The account is written into the caller's own message objects.
				msg.setAcount(account);
				// The lookup is by id only, whatever the account.
				List<NetdiskMsg> old = dao.queryForEq("id", msg.getId());
				if (old.isEmpty())
					dao.create(msg);
				else if (msg.getState() > old.get(0).getState())
					updateNetdiskMsg(msg);
			}
		} catch (SQLException e) {
			// A failure ends the loop, and the messages stored before it remain.
			e.printStackTrace();
		}
	}

	/** Saves a message's read state. */
	public void updateNetdiskMsg(NetdiskMsg msg) {
		try {
			// Only the state column changes, matched by id alone.
			dao.executeRaw("UPDATE tb_msg SET state = ? WHERE id = ?", "" + msg.getState(), "" + msg.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private Where<NetdiskMsg, Integer> ofKind(QueryBuilder<NetdiskMsg, Integer> qb, String account, int msgType)
			throws SQLException {
		// SelectArg binds the account as a query parameter instead of placing its text in the SQL.
		Where<NetdiskMsg, Integer> where = qb.where().eq("acount", new SelectArg(account)).and();
		// Any kind other than TYPE_COMMENT selects the messages whose type is not a post type.
		return msgType == NetdiskMsg.TYPE_COMMENT ? where.in("type", relatedPostTypes())
				: where.notIn("type", relatedPostTypes());
	}

	/** A page of an account's messages of one kind (TYPE_COMMENT: about posts, TYPE_NOTIFY: the others), newest first. */
	public List<NetdiskMsg> getNetdiskMsg(String account, int msgType, int offset, int limit) {
		try {
			QueryBuilder<NetdiskMsg, Integer> qb = dao.queryBuilder();
			ofKind(qb, account, msgType);
			return qb.orderBy("id", false).offset((long) offset).limit((long) limit).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<NetdiskMsg>();
		}
	}

	private long edgeId(QueryBuilder<NetdiskMsg, Integer> qb, boolean max) throws SQLException {
		// With max the order is descending, so the first row holds the largest id. Otherwise it
		// holds the smallest.
		NetdiskMsg msg = qb.orderBy("id", !max).queryForFirst();
		return msg == null ? 0 : msg.getId();
	}

	/** The smallest stored message id of one kind, 0 if none. */
	public long getMinMsgId(String account, int msgType) {
		try {
			QueryBuilder<NetdiskMsg, Integer> qb = dao.queryBuilder();
			ofKind(qb, account, msgType);
			return edgeId(qb, false);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The largest stored message id of an account, 0 if none. */
	public long getMaxMsgId(String account) {
		try {
			QueryBuilder<NetdiskMsg, Integer> qb = dao.queryBuilder();
			qb.where().eq("acount", new SelectArg(account));
			return edgeId(qb, true);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The unread messages of an account, newest first; without the camera registration ones unless withCameraMsgs. */
	public List<NetdiskMsg> getAllUnReadNetdiskMsg(String account, boolean withCameraMsgs) {
		try {
			QueryBuilder<NetdiskMsg, Integer> qb = dao.queryBuilder();
			// Only state equal to flag_unRead counts as unread.
			Where<NetdiskMsg, Integer> where = qb.where().eq("acount", new SelectArg(account)).and().eq("state", NetdiskMsg.flag_unRead);
			if (!withCameraMsgs)
				where.and().notIn("type", CAMERA_MSG_TYPES);
			return qb.orderBy("id", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<NetdiskMsg>();
		}
	}
}
