@file:JvmName("NewTaskFragmentKt")

package com.example.myapplication.fragment

/**
 * These keys are private to this file, so NewTaskFragment cannot use them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
