package com.meizu.comm.core;
