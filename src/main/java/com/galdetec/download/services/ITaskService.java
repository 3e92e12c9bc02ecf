/*
 * Carries five task commands (start, add, pause, delete and continue) across process boundaries
 * through a Binder, and every command except start takes a long task id. A caller turns an IBinder
 * into this interface with asInterface. Inside the same process it gets the service object itself;
 * otherwise it gets a Proxy, which writes the interface token and arguments into a Parcel and
 * calls transact with a per-method code. On the receiving side onTransact checks the token, reads
 * the arguments in the same order and runs the matching method on the Stub subclass. When the
 * remote side rejects a code, a process-wide default implementation can take the call instead.
 */
package com.galdetec.download.services;

public interface ITaskService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements ITaskService
	{
		/**
		 * Every Proxy call writes this string as the interface token, and onTransact checks it
		 * with enforceInterface, so both processes must use the same string or every call is
		 * rejected.
		 */
		private static final String DESCRIPTOR = "com.galdetec.download.services.ITaskService";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ITaskService interface, generating a proxy if needed.
		 */
		public static ITaskService asInterface(android.os.IBinder obj)
		{
			// A null binder yields null rather than a proxy.
			if (obj == null)
			{
				return null;
			}
			// A binder in the same process returns the object itself, so calls skip parceling
			// entirely; a remote binder returns null here and gets wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && (iin instanceof ITaskService))
			{
				return ((ITaskService) iin);
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the descriptor query that identifies which interface this binder
				// implements.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_pauseTask:
				{
					// Throws SecurityException if the caller's token differs from DESCRIPTOR; the
					// arguments are read only after this check passes, and in the order the Proxy
					// wrote them.
					data.enforceInterface(DESCRIPTOR);
					this.pauseTask(data.readLong());
					// Marks success so that the Proxy's readException returns without throwing.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addTask:
				{
					data.enforceInterface(DESCRIPTOR);
					this.addTask(data.readLong());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteTask:
				{
					data.enforceInterface(DESCRIPTOR);
					this.deleteTask(data.readLong());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_continueTask:
				{
					data.enforceInterface(DESCRIPTOR);
					this.continueTask(data.readLong());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_startManage:
				{
					data.enforceInterface(DESCRIPTOR);
					this.startManage();
					reply.writeNoException();
					return true;
				}
			}
			// Unknown codes fall through to Binder, which returns false for them; the Proxy takes
			// that false as its cue to use the default implementation.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITaskService
		{
			public Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			/**
			 * Process-wide fallback shared by every Proxy and used when transact returns false; it
			 * can be set once, through setDefaultImpl.
			 */
			public static ITaskService sDefaultImpl;
			private android.os.IBinder mRemote;

			@Override
			public android.os.IBinder asBinder()
			{
				// Returns the wrapped remote binder, not the proxy object.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void pauseTask(long taskid) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskid);
					// Flags 0 make the call synchronous, so it blocks until the remote onTransact
					// has filled the reply.
					boolean _status = mRemote.transact(Stub.TRANSACTION_pauseTask, _data, _reply, 0);
					// False means the remote side did not handle this code; the call then goes to
					// the default implementation if one is set, and otherwise on to readException.
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().pauseTask(taskid);
						return;
					}
					// Rethrows any exception the remote side wrote into the reply, or returns
					// normally if it wrote writeNoException.
					_reply.readException();
				}
				finally
				{
					// Both parcels come from the pool through Parcel.obtain and go back to it here
					// on every path, including the early return and exceptions.
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Follows the same pattern as pauseTask, using the addTask code.
			 */
			@Override
			public void addTask(long taskid) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskid);
					boolean _status = mRemote.transact(Stub.TRANSACTION_addTask, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().addTask(taskid);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void deleteTask(long taskid) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskid);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteTask, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().deleteTask(taskid);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void continueTask(long taskid) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskid);
					boolean _status = mRemote.transact(Stub.TRANSACTION_continueTask, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().continueTask(taskid);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends only the token, because startManage has no arguments and onTransact reads none
			 * for it.
			 */
			@Override
			public void startManage() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startManage, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().startManage();
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Once a default is set, any further call throws, even with null; before that, passing
		 * null returns false and sets nothing.
		 */
		public static boolean setDefaultImpl(ITaskService impl)
		{
			if (Stub.Proxy.sDefaultImpl != null)
			{
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null)
			{
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static ITaskService getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION: startManage 0, addTask 1, pauseTask 2,
		 * deleteTask 3 and continueTask 4. Both processes must agree on these numbers, because
		 * onTransact dispatches only by them.
		 */
		static final int TRANSACTION_pauseTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_addTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_deleteTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_continueTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_startManage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void pauseTask(long taskid) throws android.os.RemoteException;

	public void addTask(long taskid) throws android.os.RemoteException;

	public void deleteTask(long taskid) throws android.os.RemoteException;

	public void continueTask(long taskid) throws android.os.RemoteException;

	public void startManage() throws android.os.RemoteException;

	/**
	 * No-op implementation whose methods do nothing and whose asBinder returns null, suitable as a
	 * fallback for setDefaultImpl.
	 */
	public class Default implements ITaskService
	{
		@Override
		public void pauseTask(long taskid) throws android.os.RemoteException
		{}

		@Override
		public void addTask(long taskid) throws android.os.RemoteException
		{}

		@Override
		public void deleteTask(long taskid) throws android.os.RemoteException
		{}

		@Override
		public void continueTask(long taskid) throws android.os.RemoteException
		{}

		@Override
		public void startManage() throws android.os.RemoteException
		{}

		@Override
		public android.os.IBinder asBinder()
		{
			return null;
		}
	}
}
