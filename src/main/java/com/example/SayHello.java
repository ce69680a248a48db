/*
 * Running main prints a fixed greeting; sayHello also returns the printed string.
 */
package com.example;

public class SayHello {
    public static void main( String[] args )
    {
       sayHello();
    }
    
    public static String sayHello(){
    	String hello="This is solrj-ext speaking.";
    	System.out.println(hello);
    	return hello;
    }
}
