/*
 * Launches another class's main method while holding a local TCP port as a single-instance lock.
 * The first argument is the port (1025 to 9999), the second is the class name, and any remaining
 * arguments go to the target's main. If the port cannot be bound, it prints a message and exits
 * with status 1. Otherwise the socket stays open while the target runs and is closed in the
 * finally block.
 */
package com.sydador.util;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;

public class ApplicationWrapper {
	public static void main(String[] args) throws Exception {
		ServerSocket socket = null;
		try {
			if(args == null || args.length < 2){
				throw new RuntimeException("参数为空或个数不匹配！");
			}
			
			int port = Integer.parseInt(args[0]);
			if(!validatePort(port)){
				throw new RuntimeException("端口超出范围，应在1025-9999之间！");
			}

            String className = args[1];
			if( className == null || className.trim().length()==0 ){
                throw new RuntimeException("类信息加载出错，类名不能为空！");
            }
			
			// For args {"9000", "a.B", "x", "y"}, param becomes {"x", "y"}.
			String[] param = new String[args.length-2];
			System.arraycopy(args, 2, param, 0, param.length);
			
			// The class is loaded before the port is bound, so an unknown class name fails without
			// taking the lock.
			Class clazz = Class.forName(className);
			
			socket = lock(port);
			if(socket == null){
				System.out.println("程序正在运行，请稍后再试.........");
				System.exit(1);
			}

			Method method = clazz.getMethod("main", new Class[] {String[].class});
			// The String array is wrapped in an Object array so reflection passes it as the single
			// String[] argument instead of spreading its elements.
			method.invoke(null, new Object[] { param });
			
		} finally {
			unlock(socket);
		}
	}
	
	/**
	 * 端口负责监听的端口，且应该独占的。
	 * 
	 * @param port
	 * @return
	 */
	private static ServerSocket lock(int port) throws Exception { 
		ServerSocket socket;
		if(port < 1025 || port > 9999){
			return null;
		}else{
			socket = null; 
		    try { 
		        socket = new ServerSocket(port); 
		    } catch (IOException e) { 
		        // A port that is already bound makes the constructor throw, and that is reported
		        // here as null.
		        return null;
		    } 
		}

		return socket; 
	} 

	private static void unlock(ServerSocket socket) throws Exception{ 
		if(socket != null && !socket.isClosed()){
			socket.close();
		}
	}

	private static boolean validatePort(int port) {
		return (port >= 1025 && port <= 9999);
	}
}
